/*
 * Runs the wallpaper list, download and set flow against a WallpaperServer that serves two blue 40
 * by 60 PNGs, a.png and b.png, from a temporary folder. A test opens WallpaperSetActivity with an
 * image url built from the server's bound port. It then drives tv_set and ll_tv_download and
 * checks toasts, view visibility and the file at wallpaperFile(url). The server starts before each
 * test and stops after it.
 */
package com.sc.scan.yizhuan

import android.app.Activity
import android.app.AppOpsManager
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalmebex.odosl.wkskds.wappsw.ThirdTabFragment
import com.dalmebex.odosl.wkskds.wappsw.WallpaperSetActivity
import com.sun.net.httpserver.HttpServer
import lib.download.common.tools.wallpaperFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import wallpaper.server.WallpaperServer
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WallpaperTest {

    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Assigned in startServer and stopped in stopServer. Its bound port is read to build every
     * url.
     */
    private lateinit var server: HttpServer

    /** The stand-in server serves two images from a folder, on a free port it writes to the setting. */
    @Before
    fun startServer() {
        // Gives the shadow environment an external storage directory before any download runs.
        ShadowEnvironment.addExternalDir("sdcard")
        val bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        for (name in listOf("a.png", "b.png")) {
            File(folder.root, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Port 0 lets the system pick a free port, which is read back later from server.address.
        System.setProperty(WallpaperServer.PORT, "0")
        server = WallpaperServer.start(folder.root)
    }

    @After
    fun stopServer() = server.stop(0)

    private fun open(name: String): WallpaperSetActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The activity's own start helper builds the intent on a host, and the host's shadow hands
        // that intent over to build the activity.
        WallpaperSetActivity.start(host, "http://127.0.0.1:${server.address.port}/$name")
        return Robolectric.buildActivity(WallpaperSetActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun FragmentActivity.view(id: Int): View = findViewById<View>(id)!!

    private fun WallpaperSetActivity.click(id: Int) = view(id).performClick()

    private fun WallpaperSetActivity.clickSet() {
        click(R.id.tv_set)
        // Idles the main looper one second ahead, so work posted with a delay after the set click
        // runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun WallpaperSetActivity.download() {
        click(R.id.ll_tv_download)
        // Returns only after until sees the success toast.
        until { ShadowToast.getTextOfLatestToast() == "保存成功" }
    }

    @Test
    fun tabListsWallpapersThenOneIsDownloadedAndSet() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ThirdTabFragment()).commitNow()
        val list = host.view(R.id.rv_wallpaper) as RecyclerView
        // The list fills once the server's listing arrives, and with two files it must reach
        // exactly 2 items.
        until { list.adapter!!.itemCount == 2 }
        // Measuring and laying out the list creates the holder at position 1 so it can be clicked.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(host).nextStartedActivity
        val url = "http://127.0.0.1:${server.address.port}/b.png"
        val activity = Robolectric.buildActivity(WallpaperSetActivity::class.java, intent).setup().get()

        activity.download()
        // A byte length equal to the served file's shows the whole image was saved at
        // wallpaperFile(url).
        assertEquals(File(folder.root, "b.png").length(), File(wallpaperFile(url)).length())
        // After the download, both download views are hidden.
        assertEquals(View.GONE, activity.view(R.id.ll_tv_download).visibility)
        assertEquals(View.GONE, activity.view(R.id.ll_download).visibility)

        activity.clickSet()
        until { ShadowToast.getTextOfLatestToast() == "设置成功" }
        // The shadow WallpaperManager holds a system bitmap only once the set has gone through,
        // and the activity is then finishing.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun setNeedsTheDownloadAndASecondDownloadIsRefused() {
        val activity = open("a.png")
        // Without a download, set only shows a toast.
        activity.clickSet()
        assertEquals("请下载后再来设置哦", ShadowToast.getTextOfLatestToast())
        activity.download()
        // A second download click is refused with a toast.
        activity.click(R.id.ll_tv_download)
        assertEquals("已下载", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun downloadAndSetResumeOnceAllFilesAccessIsGranted() {
        val activity = open("a.png")
        // Sets the all-files-access app op for this app's uid and package: allowed when granted is
        // true, ignored otherwise.
        fun allFilesAccess(granted: Boolean) = shadowOf(activity.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, activity.applicationInfo.uid, activity.packageName,
            if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED)
        /** The 文件访问权限 dialog's 去开启 opens the system's screen; the user comes back granted or not. */
        fun askAccess(granted: Boolean) {
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm)!!.performClick()
            val access = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, access.intent.action)
            allFilesAccess(granted)
            shadowOf(activity).receiveResult(access.intent, Activity.RESULT_OK, null)
        }
        // Access is denied first, so the download click raises the access dialog.
        allFilesAccess(false)
        activity.click(R.id.ll_tv_download)
        askAccess(false)
        // Coming back still denied ends with a toast and no download.
        assertEquals("无法使用文件权限", ShadowToast.getTextOfLatestToast())
        activity.click(R.id.ll_tv_download)
        askAccess(true)
        until { ShadowToast.getTextOfLatestToast() == "保存成功" }
        // Access is revoked again before set, so set raises the same dialog and completes only
        // once access is granted.
        allFilesAccess(false)
        activity.clickSet()
        askAccess(true)
        until { ShadowToast.getTextOfLatestToast() == "设置成功" }
    }

    @Test
    fun downloadWithTheServerStoppedUnlocksTheScreenAndToastsWhenOffline() {
        // The server is stopped and the active network cleared, so the download fails. The test
        // waits for the error line under the log tag the code uses.
        server.stop(0)
        val activity = open("a.png")
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        activity.click(R.id.ll_tv_download)
        until { ShadowLog.getLogsForTag("AndroidAutoSize").any { it.msg == "download onError" } }
        // Idles the looper so the UI updates posted after the error are applied before the checks.
        ShadowLooper.idleMainLooper()
        // Back is enabled again, the progress view is hidden, the offline toast shows and no file
        // is left behind.
        assertTrue(activity.view(R.id.ll_back).isEnabled)
        assertEquals(View.GONE, activity.view(R.id.ll_download).visibility)
        assertEquals("网络连接异常！", ShadowToast.getTextOfLatestToast())
        assertFalse(File(wallpaperFile("http://127.0.0.1:${server.address.port}/a.png")).exists())
    }
}
