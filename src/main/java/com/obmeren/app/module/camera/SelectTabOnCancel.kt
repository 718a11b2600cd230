/*
 * Cancel handler that reselects the tab at the activity's tabIndex, for dialog index 0 only.
 */
package com.obmeren.app.module.camera

import com.dalmebex.odosl.wkskds.camera.CameraScanActivity
import com.google.android.material.tabs.TabLayout
import com.sc.scan.yizhuan.R
import app.ui.dialog.ConfirmDialog

/**
 * CancelListener: Selects the current tab again when the dialog is canceled.
 */
internal class SelectTabOnCancel(
        private val index: Int,
        private val activity: CameraScanActivity
) : ConfirmDialog.CancelListener {
    override fun onCancel() {
        if (index == 0) {
            // getTabAt returns null when tabIndex is out of range, and then nothing is selected.
            activity.findViewById<TabLayout>(R.id.tab_function).getTabAt(activity.tabIndex)?.select()
        }
    }
}
