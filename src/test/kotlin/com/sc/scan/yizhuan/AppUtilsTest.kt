/*
 * Exercises the image helpers: the permission flow and its dialogs, bitmap rotation, JPEG saving
 * and EXIF reading, file copying, watermarking, and the phone and text checks. The permission test
 * calls checkPermission and then answers Robolectric's record of the last request through answer.
 * It follows each dialog the flow shows and each settings intent it starts, counting how often the
 * grant callback runs.
 */
package com.sc.scan.yizhuan

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.provider.Settings
import android.widget.TextView
import app.activity.ActivityManager
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.TopPermissionDialog
import app.util.image.addWatermark
import app.util.image.checkPermission
import app.util.image.copyFile
import app.util.image.getExifRotation
import app.util.image.getStoragePermissions
import app.util.image.isValidPhone
import app.util.image.normalizeLowercase
import app.util.image.rotateBitmap
import app.util.image.saveBitmapAsJpeg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {

    /**
     * Replies to host's latest permission request the way the system would. On a grant it first
     * marks every requested permission as held in the shadow application, so later checks find
     * them granted. It then hands the same request code to the activity with one result per
     * permission, and drains the main looper so the dialogs that follow are showing.
     */
    private fun answer(host: HostActivity, granted: Boolean) {
        val request = shadowOf(host).lastRequestedPermission
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun permissionCheckAsksWithItsDialogsAndRunsTheCallbackOnGrant() {
        ActivityManager.getInstance().finishAll()
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        var granted = 0
        checkPermission(host, getStoragePermissions(), 5) { granted++ }
        val top = ShadowDialog.getLatestDialog() as TopPermissionDialog
        assertTrue(top.isShowing)
        // A denial closes the top dialog and shows a ConfirmDialog whose confirm opens the app's
        // details settings screen. The callback does not run, so the count stays 0.
        answer(host, false)
        assertFalse(top.isShowing)
        val tip = ShadowDialog.getLatestDialog() as ConfirmDialog
        tip.findViewById<TextView>(R.id.tv_confirm)!!.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host).nextStartedActivity.action)
        assertEquals(0, granted)

        checkPermission(host, arrayOf(Manifest.permission.CAMERA), 5) { granted++ }
        answer(host, true)
        assertEquals(1, granted)
        // CAMERA was granted by the previous answer, so this call runs the callback with no new
        // answer: the count goes from 1 to 2.
        checkPermission(host, arrayOf(Manifest.permission.CAMERA), 5) { granted++ }
        assertEquals(2, granted)

        // External storage is present and the all-files-access app op is set to errored. The
        // storage check then shows a ConfirmDialog whose confirm goes to the all-files-access
        // settings screen, and the callback still does not run.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(host.getSystemService(android.app.AppOpsManager::class.java)).setMode(
            "android:manage_external_storage", android.os.Process.myUid(), host.packageName,
            android.app.AppOpsManager.MODE_ERRORED)
        checkPermission(host, getStoragePermissions(), 2) { granted++ }
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<TextView>(R.id.tv_confirm)!!.performClick()
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION,
            shadowOf(host).nextStartedActivity.action)
        assertEquals(2, granted)
    }

    @Test
    fun imageHelpersRotateSaveCopyAndMark() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        // Rotating by 90 degrees swaps the sides, so the 40 by 20 bitmap becomes 20 by 40.
        val rotated = rotateBitmap(bitmap, 90)!!
        assertEquals(20, rotated.width)
        assertEquals(40, rotated.height)

        val jpeg = File(dir, "page.jpg")
        assertTrue(saveBitmapAsJpeg(bitmap, jpeg))
        assertEquals(0, getExifRotation(jpeg.path))
        // copyFile returns 0 on success and keeps the length unchanged; a missing source makes it
        // return -1.
        assertEquals(0, copyFile(jpeg.path, File(dir, "copy.jpg").path))
        assertEquals(jpeg.length(), File(dir, "copy.jpg").length())
        assertEquals(-1, copyFile(File(dir, "none.jpg").path, File(dir, "x.jpg").path))

        // The watermarked copy keeps the source's width, but the call recycles the source bitmap,
        // so it must not be drawn or reused afterwards.
        val marked = addWatermark(RuntimeEnvironment.getApplication(), bitmap, "仅供办理业务使用")!!
        assertEquals(40, marked.width)
        assertTrue(bitmap.isRecycled)
    }

    @Test
    fun phoneAndTextChecks() {
        // An 11-digit number starting 13 passes, the same number starting 12 fails, and null gives
        // false rather than throwing.
        assertTrue(isValidPhone("13812345678"))
        assertFalse(isValidPhone("12812345678"))
        assertFalse(isValidPhone(null))
        assertEquals("abc 12", normalizeLowercase("ＡＢｃ　１2"))
    }
}
