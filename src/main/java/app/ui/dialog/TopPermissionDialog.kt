package app.ui.dialog

import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.sc.scan.yizhuan.R

/**
 * A note at the top of the screen saying what the permissions are for, shown while the system
 * prompt is open.
 */
class TopPermissionDialog(activity: FragmentActivity, private val type: Int) : BaseDialog(activity) {

    override fun getLayoutId() = R.layout.dialog_top_permission

    override fun getWidthRatio() = 0.95f

    override fun getDimAmount() = 0f

    override fun initView() {
        window?.setGravity(Gravity.TOP)
        findViewById<TextView>(R.id.tv_content).text = PERMISSION_PURPOSE
    }

    companion object {
        const val PERMISSION_PURPOSE = "用于拍照扫描、读取相册图片以及保存文档到本地"
    }
}
