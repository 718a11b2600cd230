/*
 * Requests storage permissions and hands checkPermission a block that opens the photo selector,
 * passing the activity's current state as extras.
 */
package com.obmeren.app.module.camera

import com.dalmebex.odosl.wkskds.camera.CameraScanActivity
import com.dalmebex.odosl.wkskds.camera.PhotoSelectActivity
import android.content.Intent
import app.util.image.checkPermission
import app.util.image.getStoragePermissions

/**
 * Checks permissions before showing the photo selector.
 */
internal class PermissionAction(private val activity: CameraScanActivity) :
        () -> Unit {
    override fun invoke() {
        // The launch block is passed to checkPermission, which decides when it runs. The third
        // argument is 5.
        checkPermission(activity, getStoragePermissions(), 5) {
            // Unlike the direct selector launcher, this one also sends cardName under the cardType
            // key. It uses request code 700.
            activity.startActivityForResult(Intent(activity, PhotoSelectActivity::class.java)
                    .putExtra("isagin", activity.isAgain)
                    .putExtra("cardType", activity.cardName)
                    .putExtra("contentType", activity.contentType)
                    .putExtra("isSelectorqNumber", activity.selectorNumber), 700)
        }
    }
}
