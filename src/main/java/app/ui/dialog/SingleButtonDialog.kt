/*
 * Dialog with a single acknowledge button. Clicking it runs the optional confirmClickListener and
 * then dismisses the dialog, which uses a 0.8 width ratio.
 */
package app.ui.dialog

import android.content.Context
import android.widget.TextView
import com.sc.scan.yizhuan.R

class SingleButtonDialog(
    context: Context
) : BaseDialog(context) {

    override fun getLayoutId() = R.layout.dialog_single_button_layout

    override fun getHeaderView(): Nothing? = null

    override fun getFooterView(): Nothing? = null

    override fun initView() {
        findViewById<TextView>(R.id.i_know_confirm).setOnClickListener {
            confirmClickListener?.onClick()
            dismiss()
        }
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    /**
     * When null, clicking the button only dismisses the dialog.
     */
    var confirmClickListener: QualityApiClient? = null

    fun setOnConfirmClickListener(listener: QualityApiClient) {
        confirmClickListener = listener
    }

    interface QualityApiClient {
        fun onClick()
    }
}
