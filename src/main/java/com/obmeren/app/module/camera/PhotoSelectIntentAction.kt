/*
 * Opens the photo selector immediately, without a permission check, and passes the again flag,
 * selector number and content type.
 */
package com.obmeren.app.module.camera

import com.dalmebex.odosl.wkskds.camera.CameraScanActivity
import com.dalmebex.odosl.wkskds.camera.PhotoSelectActivity
import android.content.Intent

/**
 * Shows photo selector.
 */
internal class PhotoSelectIntentAction(private val activity: CameraScanActivity) :
        () -> Unit {
    override fun invoke() {
        // Uses the same request code, 700, as the permission-checked launcher, so the two results
        // cannot be told apart by code.
        activity.startActivityForResult(Intent(activity, PhotoSelectActivity::class.java)
                .putExtra("isagin", activity.isAgain)
                .putExtra("isSelectorqNumber", activity.selectorNumber)
                .putExtra("contentType", activity.contentType), 700)
    }
}
