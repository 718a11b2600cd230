/*
 * Flips the activity's flash between off and on, then copies the resulting mode onto the image
 * capture use case when one exists.
 */
package com.obmeren.app.module.camera

import com.dalmebex.odosl.wkskds.camera.CameraScanActivity
import androidx.camera.core.ImageCapture

/**
 * Toggles flash.
 */
internal class FlashToggleAction(private val activity: CameraScanActivity) :
        () -> Unit {
    override fun invoke() {
        activity.changeFlashMode(if (activity.flashMode == ImageCapture.FLASH_MODE_OFF)
            ImageCapture.FLASH_MODE_ON
        else ImageCapture.FLASH_MODE_OFF)

        // Reads flashMode back after the change, and is skipped when imageCapture is null.
        activity.imageCapture?.flashMode = activity.flashMode
    }
}
