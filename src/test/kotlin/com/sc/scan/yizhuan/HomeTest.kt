package com.sc.scan.yizhuan

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.solmevio.module.ui.search.SettingsActivity
import common.web.kit.tools.browser.ToastUtils
import common.web.kit.tools.browser.WebPageActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /** J22: the page opens in the app's web page screen under its title. */
    @Test
    fun webPageShowsThePageUnderItsTitle() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ToastUtils.openWebPage(host, "https://example.org/a", "备案号查询", 1)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(WebPageActivity::class.java, started).setup().get()
        assertEquals("备案号查询", page.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals("https://example.org/a", shadowOf(page.findViewById<WebView>(R.id.web_view)!!).lastLoadedUrl)
    }

    /** J21: the settings screen opens. */
    @Test
    fun settingsScreenOpens() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, Intent()).setup().get()
        assertEquals(false, settings.isFinishing)
    }
}
