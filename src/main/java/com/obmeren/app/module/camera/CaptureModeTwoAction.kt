/*
 * Zero-argument callback that switches the activity to capture mode 2 each time it is invoked.
 */
package com.obmeren.app.module.camera

import com.dalmebex.odosl.wkskds.camera.CameraScanActivity

/**
 * Sets capture mode `2`.
 */
internal class CaptureModeTwoAction(private val activity: CameraScanActivity) :
        () -> Unit {
    override fun invoke() {
        activity.setCaptureMode(2)
    }
}
