/*
 * Checks two resource matters under Robolectric. MessageDialogFragment must show the string named
 * by its messageResId, or a fixed text when the id is null. Hard-coded numeric ids must resolve to
 * the resource names they stand for, so any renumbering of the generated ids shows up here.
 */
package com.sc.scan.yizhuan

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.obmeren.app.main.MessageDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    /**
     * Each call hosts the dialog in a fresh FragmentActivity, passes a null id through unchanged,
     * and returns the text of tvMessage.
     */
    private fun showMessage(messageResId: Int?): String {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = MessageDialogFragment().also { it.messageResId = messageResId }
        dialog.show(activity.supportFragmentManager, "message")
        // DialogFragment.show commits its transaction asynchronously, so the main looper is idled
        // before the view is looked up.
        ShadowLooper.idleMainLooper()
        return (dialog.findCachedView(R.id.tvMessage) as TextView).text.toString()
    }

    @Test
    fun messageDialogShowsItsStringOrTheFallback() {
        assertEquals("易转扫描", showMessage(R.string.app_name))
        // With no id, the dialog shows this fixed text instead of leaving the view empty.
        assertEquals("请选择日期和时间", showMessage(null))
    }

    /** The ids that the code writes as numbers name the resources they are used as. */
    @Test
    fun pinnedIdsResolveToTheirResources() {
        val res = RuntimeEnvironment.getApplication().resources
        val pinned = mapOf(
            0x7f05010c to "color/white", 0x7f0b001c to "layout/activity_add_notebook",
            0x7f0b0059 to "layout/dialog_file_edit", 0x7f0b005b to "layout/dialog_ocr_result",
            0x7f0b0060 to "layout/dialog_progress", 0x7f0b0061 to "layout/dialog_format",
            0x7f0b0062 to "layout/dialog_export", 0x7f0b0063 to "layout/dialog_sort",
            0x7f0c000c to "mipmap/ic_ocr_prev", 0x7f0c000d to "mipmap/ic_ocr_prev_disable",
            0x7f0c000f to "mipmap/ic_camera_grid_on", 0x7f0c0010 to "mipmap/ic_camera_grid_off",
            0x7f0c0011 to "mipmap/ic_camera_light_on", 0x7f0c0012 to "mipmap/ic_camera_light_off",
            0x7f0c0029 to "mipmap/ic_ocr_check_photo", 0x7f0c004b to "mipmap/ic_ocr_next",
            0x7f0c004c to "mipmap/ic_ocr_next_disable", 0x7f0c005b to "mipmap/ic_ocr_hide_photo",
            0x7f0c008e to "mipmap/notebook_picture_default", 0x7f1002d6 to "style/MyBottomSheetDialog"
        )
        // getResourceName returns package:type/entry, so each entry gets the app package as
        // prefix. A removed id throws, and a shifted id names a different resource, so either case
        // fails.
        pinned.forEach { (id, name) ->
            assertEquals("com.sc.scan.yizhuan:$name", res.getResourceName(id))
        }
    }
}
