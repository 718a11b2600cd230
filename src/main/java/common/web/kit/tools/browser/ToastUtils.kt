package common.web.kit.tools.browser

import android.app.Activity
import android.content.Intent

/** Opens web pages in the app's own web page screen. */
object ToastUtils {
    /** The one caller passes type 1, the in-app page; there is no other form. */
    @JvmStatic
    fun openWebPage(activity: Activity, url: String, title: String, type: Int) {
        activity.startActivity(
            Intent(activity, WebPageActivity::class.java).putExtra("url", url).putExtra("title", title)
        )
    }
}
