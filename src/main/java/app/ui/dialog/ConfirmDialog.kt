/*
 * Confirmation dialog showing an optional title, content text, a confirm button and, unless
 * disabled, a cancel button, then placing a banner in its container. Callers register callbacks
 * either directly through the ToastUtils and QualityApiClient interfaces or through setListener
 * and setCancelListener, which wrap ConfirmListener and CancelListener. Each button runs its
 * callback, if one is set, and then dismisses the dialog.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ad.core.core.AdUtils.showBanner
import com.sc.scan.yizhuan.R

/**
 * 普通的对话框，具有取消和确认按钮
 */
class ConfirmDialog(
    context: Context,
    title: String,
    content: String,
    private val showCancel: Boolean = true,
    private val confirmText: String? = null,
) : BaseDialog(context) {

    private val title: String? = title
    private val content: String? = content

    override fun getLayoutId(): Int {
        return R.layout.dialog_confirm_layout
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getHeaderView(): Nothing? = null

    override fun getFooterView(): Nothing? = null

    var cancelClickListener: QualityApiClient? = null
    var confirmClickListener: ToastUtils? = null

    fun setOnConfirmClickListener(listener: ToastUtils) {
        confirmClickListener = listener
    }

    fun setOnCancelClickListener(listener: QualityApiClient) {
        cancelClickListener = listener
    }

    override fun initView() {
        // The callback runs before dismiss, so it still sees the dialog as showing.
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            cancelClickListener?.onClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            confirmClickListener?.onClick()
            dismiss()
        }

        // A null or empty title hides the title view rather than showing a blank line.
        if (title.isNullOrEmpty())
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        else findViewById<TextView>(R.id.tv_title).text = title

        // A null content keeps whatever text the layout defines.
        content?.let { findViewById<TextView>(R.id.tv_content).text = it }

        // With showCancel false only the confirm button is shown.
        if (!showCancel)
            findViewById<TextView>(R.id.tv_cancle).visibility = View.GONE

        // A null confirmText keeps the layout's own confirm label.
        if (confirmText != null) {
            findViewById<TextView>(R.id.tv_confirm).text = confirmText
        }

        // The owner context must be a non-null Activity; otherwise the cast or the !! throws here.
        val activity = (getOwnerContext() as Activity?)!!
        val layout = findViewById<FrameLayout>(R.id.fl_container)
        activity.showBanner(layout, 1)
    }

    fun setTip(tip: String) {
        findViewById<TextView>(R.id.tv_content).text = tip
    }

    /**
     * Unlike initView, this does not restore visibility, so a title hidden for being empty stays
     * hidden.
     */
    fun setTitleText(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * Adapts the ConfirmListener to ToastUtils and replaces any confirm listener set earlier.
     */
    fun setListener(listener: ConfirmListener) = setOnConfirmClickListener(object : ToastUtils {
        override fun onClick() = listener.onConfirm()
    })

    fun setCancelListener(listener: CancelListener) = setOnCancelClickListener(object : QualityApiClient {
        override fun onClick() = listener.onCancel()
    })

    interface ConfirmListener {
        fun onConfirm()
    }

    interface CancelListener {
        fun onCancel()
    }

    interface QualityApiClient {
        fun onClick()
    }

    interface ToastUtils {
        fun onClick()
    }
}
