/*
 * Zero-argument callback that switches the activity to capture mode 1 each time it is invoked.
 */
package com.obmeren.app.module.camera

import com.dalmebex.odosl.wkskds.camera.CameraScanActivity

/**
 * Sets capture mode `1`.
 */
internal class CaptureModeOneAction(private val activity: CameraScanActivity) :
        () -> Unit {
    override fun invoke() {
        activity.setCaptureMode(1)
    }
}
