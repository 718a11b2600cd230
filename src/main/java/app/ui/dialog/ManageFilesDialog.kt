package app.ui.dialog

import androidx.fragment.app.FragmentActivity

/**
 * Asks the user to allow access to all files (Android 11 and later); confirm hands on to the
 * listener.
 */
class ManageFilesDialog(private val activity: FragmentActivity, private val type: Int) {

    interface OnConfirmListener {
        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    fun show() {
        val dialog = ConfirmDialog(activity, "文件访问权限", "保存和读取文件需要允许访问所有文件，请在接下来的页面中开启", true, "去开启")
        dialog.setListener(object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                listener?.onConfirm()
            }
        })
        dialog.show()
    }
}
