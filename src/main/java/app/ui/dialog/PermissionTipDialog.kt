package app.ui.dialog

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity

/**
 * Shown after a permission was refused: confirming opens the app's page in the system settings.
 */
class PermissionTipDialog(private val activity: FragmentActivity, private val type: Int) {

    fun show() {
        val dialog = ConfirmDialog(activity, "权限申请", "权限被拒绝，相关功能无法使用，请前往设置开启权限", true, "去设置")
        dialog.setListener(object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                )
            }
        })
        dialog.show()
    }
}
