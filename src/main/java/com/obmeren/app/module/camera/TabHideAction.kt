/*
 * Resets the tabs through the activity, then hides the function tab layout.
 */
package com.obmeren.app.module.camera

import com.dalmebex.odosl.wkskds.camera.CameraScanActivity
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.sc.scan.yizhuan.R

/**
 * Resets the tabs and hides the function tab.
 */
internal class TabHideAction(private val activity: CameraScanActivity) : () -> Unit {
    override fun invoke() {
        activity.resetTabs()
        // Hiding comes after the reset, so the layout ends up gone whatever resetTabs does.
        activity.findViewById<TabLayout>(R.id.tab_function).visibility = View.GONE
    }
}
