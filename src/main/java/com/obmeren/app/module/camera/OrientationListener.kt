/*
 * Maps device orientation in degrees to one of four surface rotations and sets it as the capture
 * target rotation.
 */
package com.obmeren.app.module.camera

import com.dalmebex.odosl.wkskds.camera.CameraScanActivity
import android.view.OrientationEventListener
import android.view.Surface

/**
 * Updates the capture target rotation when the orientation changes.
 */
internal class OrientationListener(private val activity: CameraScanActivity) :
        OrientationEventListener(activity) {
    override fun onOrientationChanged(orientation: Int) {
        // An unknown orientation, reported when the device lies flat, leaves the current rotation
        // untouched.
        if (orientation == ORIENTATION_UNKNOWN) {
            return
        }
        // Each range is centered on 90, 180 or 270 degrees. For example, 100 gives ROTATION_270,
        // while both 330 and 20 fall to ROTATION_0.
        val rotation = when (orientation) {
            in 45..134 -> Surface.ROTATION_270
            in 135..224 -> Surface.ROTATION_180
            in 225..314 -> Surface.ROTATION_90
            else -> Surface.ROTATION_0
        }
        activity.imageCapture?.targetRotation = rotation
    }
}
