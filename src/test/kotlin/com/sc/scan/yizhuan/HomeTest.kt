/*
 * Robolectric tests that drive the Home screen of MainActivity, reached through startApp, by
 * clicking its buttons and checking the Intent each click starts. The tap extension clicks a view,
 * drains the main looper so posted work runs, then takes the next started activity from the
 * shadow. assertOpens compares only the target class name. The first test walks every Home button,
 * granting storage permissions before the photo-list button and building the settings and web
 * screens from the captured intents. The second test feeds results back through receiveResult to
 * check which result code opens the editor.
 */
package com.sc.scan.yizhuan

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.braleria.app.ui.edit.PhotoEditActivity
import com.braleria.app.ui.edit.PhotoListActivity
import com.dalmebex.odosl.wkskds.camera.CameraScanActivity
import com.obmeren.app.main.MainActivity
import com.pellenex.fjskks.fpskkd.Photo
import com.solmevio.module.ui.search.FeedbackActivity
import com.solmevio.module.ui.search.SettingsActivity
import app.util.image.getStoragePermissions
import common.web.kit.tools.browser.WebPageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * Each call consumes one entry of the shadow's started-activity queue, so the next tap sees
     * only what its own click started; the looper is drained first so work posted by the click can
     * still start something.
     */
    private fun MainActivity.tap(id: Int): Intent {
        findViewById<View>(id)!!.performClick()
        ShadowLooper.idleMainLooper()
        return shadowOf(this).nextStartedActivity
    }

    /**
     * Only the component's class name is compared, so action, flags and data are not checked; an
     * Intent without a component fails at the !!.
     */
    private fun assertOpens(screen: Class<*>, intent: Intent) = assertEquals(screen.name, intent.component!!.className)

    /** Each Home button opens its screen with its extras. */
    @Test
    fun eachHomeButtonOpensItsScreenWithItsExtras() {
        val main = startApp().get()
        // Each camera entry point must pass its own contentType; the default 0 in getIntExtra
        // matches no button here, so a missing extra fails instead of passing.
        mapOf(R.id.iv_hjsb to 2, R.id.iv_yyzz to 5, R.id.iv_dbsb to 8, R.id.tv_tjsy to 9).forEach { (id, type) ->
            val camera = main.tap(id)
            assertOpens(CameraScanActivity::class.java, camera)
            assertEquals(type, camera.getIntExtra("contentType", 0))
        }
        val report = main.tap(R.id.tv_report)
        assertOpens(FeedbackActivity::class.java, report)
        assertEquals("投诉举报", report.getStringExtra("title"))

        // The test expects the photo-list screen to open once the storage permissions are granted;
        // the grant comes after the earlier taps, so those run without it.
        shadowOf(main.application).grantPermissions(*getStoragePermissions())
        assertOpens(PhotoListActivity::class.java, main.tap(R.id.tv_gszh))

        val settings = main.tap(R.id.tv_setting)
        assertOpens(SettingsActivity::class.java, settings)
        // Building the screen from the captured intent checks that SettingsActivity accepts it and
        // does not finish itself during setup.
        assertFalse(Robolectric.buildActivity(SettingsActivity::class.java, settings).setup().get().isFinishing)

        val record = main.tap(R.id.tv_bah)
        // The web screen is built from the record-query button's intent, and the title view and
        // the WebView shadow's last loaded URL are read after setup.
        val page = Robolectric.buildActivity(WebPageActivity::class.java, record).setup().get()
        assertEquals("备案号查询", page.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        val url = shadowOf(page.findViewById<WebView>(R.id.web_view)!!).lastLoadedUrl
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", url)
    }

    /** The camera is started for request 700: its result 701 opens the editor with the returned pages; other codes open nothing. */
    @Test
    fun scanResultOpensTheEditorWithItsPhotos() {
        val main = startApp().get()
        // Result code 0 is expected to start nothing; tap has already consumed the camera intent,
        // so the queue must now be empty.
        shadowOf(main).receiveResult(main.tap(R.id.iv_hjsb), 0, Intent())
        assertNull(shadowOf(main).nextStartedActivity)
        val photo = Photo(mutableListOf("/p/1.jpg"), "红酒识别", "t", "", 0, 1L)
        // Result 701 carries a Photo parcelable under photos, and the editor intent must carry the
        // same paths list.
        shadowOf(main).receiveResult(main.tap(R.id.iv_hjsb), 701, Intent().putExtra("photos", photo))
        val edit = shadowOf(main).nextStartedActivity
        assertOpens(PhotoEditActivity::class.java, edit)
        assertEquals(listOf("/p/1.jpg"), edit.getParcelableExtra<Photo>("photos")!!.paths)
    }
}
