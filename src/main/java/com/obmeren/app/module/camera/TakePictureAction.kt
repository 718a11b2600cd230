/*
 * Zero-argument callback that triggers the activity's takePicture on each invoke.
 */
package com.obmeren.app.module.camera

import com.dalmebex.odosl.wkskds.camera.CameraScanActivity

/**
 * Takes a picture.
 */
internal class TakePictureAction(private val activity: CameraScanActivity) : () -> Unit {
    override fun invoke() {
        activity.takePicture()
    }
}
