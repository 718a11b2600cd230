package com.dalmebex.odosl.wkskds.camera

// Runs the activity's capture with its default argument.
class TakePictureCallback(private val activity: CameraScanActivity) : () -> Unit {
    /**
     * Lets this object be passed wherever a no-argument function is expected.
     */
    override fun invoke() {
        activity.capture()
    }
}
