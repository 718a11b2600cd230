/*
 * Loads the url extra into a WebView with JavaScript on. The plain WebViewClient keeps links that
 * are followed inside this view instead of handing them to another app.
 */
package common.web.kit.tools.browser

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.obmeren.app.ui.base.BaseActivity
import com.sc.scan.yizhuan.R

/** Shows the page at the "url" extra under the "title" extra. */
class WebPageActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web_page

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
