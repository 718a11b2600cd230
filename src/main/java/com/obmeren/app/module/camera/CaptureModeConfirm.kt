/*
 * Confirm handler for a capture-mode dialog. Index 4 closes the activity. Any other index clears
 * the captured pages, then either applies the change to the activity or shows a toast.
 */
package com.obmeren.app.module.camera

import com.dalmebex.odosl.wkskds.camera.CameraScanActivity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import com.google.android.material.tabs.TabLayout
import com.sc.scan.yizhuan.R
import app.ui.dialog.ConfirmDialog
import app.util.ToastUtils

/**
 * ConfirmListener: Applies the chosen mode when confirmed.
 */
internal class CaptureModeConfirm(
        private val index: Int,
        private val activity: CameraScanActivity,
        private val value: Int
) : ConfirmDialog.ConfirmListener {
    override fun onConfirm() {
        // Index 4 finishes without clearing the pages first.
        if (index == 4) activity.finish()
        else {
            activity.clearPages()

            // Changes apply only when contentType is 1 or index is 0. Otherwise only a toast shows,
            // though the pages are already cleared.
            val applies = activity.contentType == 1 || index == 0

            // When the change applies, only indices 0 and 3 act. Indices 1 and 2 match no branch,
            // so nothing happens and no toast shows. The toast text depends only on whether the
            // index is 1.
            if (applies) when (index) {
                0 -> {
                    activity.apply {
                        // The same value goes to all three fields. For example, value 2 sets
                        // cardType, captureType and selectorNumber to 2.
                        cardType = value
                        captureType = value
                        selectorNumber = value
                    }
                }
                3 -> {
                    // Marks the take-more button selected and hides both the camera panel and the
                    // function tab.
                    activity.findViewById<RadioButton>(R.id.rb_take_more).isSelected = true
                    activity.findViewById<LinearLayout>(R.id.ly_camera).visibility = View.GONE
                    activity.findViewById<TabLayout>(R.id.tab_function).visibility = View.GONE
                }
            } else ToastUtils.show(if (index == 1) "启用单张拍摄" else "启用多张拍摄")
        }
    }
}
