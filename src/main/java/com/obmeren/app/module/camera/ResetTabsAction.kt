/*
 * Zero-argument callback that delegates straight to the activity's resetTabs.
 */
package com.obmeren.app.module.camera

import com.dalmebex.odosl.wkskds.camera.CameraScanActivity

/**
 * Resets tab views.
 */
internal class ResetTabsAction(private val activity: CameraScanActivity) :
        () -> Unit {
    override fun invoke() {
        activity.resetTabs()
    }
}
