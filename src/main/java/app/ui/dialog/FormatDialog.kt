/*
 * Shows a format picker dialog whose radio buttons are split over two RadioGroups, with each click
 * handler clearing the other group so only one choice stays checked. The button for the current
 * format is hidden, and a banner is placed in the container. Each pick stores that button's
 * trimmed label in selectedFormat. Confirm hands the label to the registered QualityApiClient and
 * dismisses the dialog, or shows a toast while nothing is chosen.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.sc.scan.yizhuan.R

import app.util.ToastUtils
import app.ad.core.core.AdUtils.showBanner

class FormatDialog(context: Context, private val currentFormat: String?) : BaseDialog(context) {

    private var formatListener: QualityApiClient? = null
    /**
     * Empty means nothing picked yet, and onConfirmClick relies on that to block confirming.
     */
    private var selectedFormat: String = ""

    override fun getLayoutId(): Int {
        // layout resource of the format selection dialog
        return R.layout.dialog_format
    }

    fun setFormatListener(listener: QualityApiClient) {
        formatListener = listener
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "目标格式"
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener { onCancelClick(it) }
        // Only exact lowercase matches hide a button, so null, "JPG" or an unknown format leaves
        // all buttons visible.
        when (currentFormat) {
            "jpg" -> {
                findViewById<RadioButton>(R.id.rb_jpg).visibility = View.GONE
            }

            "png" -> {
                findViewById<RadioButton>(R.id.rb_png).visibility = View.GONE
            }

            "bmp" -> {
                findViewById<RadioButton>(R.id.rb_bmp).visibility = View.GONE
            }

            "gif" -> {
                findViewById<RadioButton>(R.id.rb_gif).visibility = View.GONE
            }

            "webp" -> {
                findViewById<RadioButton>(R.id.rb_webp).visibility = View.GONE
            }

            "heic" -> {
                findViewById<RadioButton>(R.id.rb_heic).visibility = View.GONE
            }
        }

        findViewById<RadioButton>(R.id.rb_jpg).setOnClickListener { onJpgSelected(it) }
        findViewById<RadioButton>(R.id.rb_png).setOnClickListener { onPngSelected(it) }

        findViewById<RadioButton>(R.id.rb_bmp).setOnClickListener { onBmpSelected(it) }
        findViewById<RadioButton>(R.id.rb_webp).setOnClickListener { onWebpSelected(it) }
        findViewById<RadioButton>(R.id.rb_heic).setOnClickListener { onHeicSelected(it) }
        findViewById<RadioButton>(R.id.rb_gif).setOnClickListener { onGifSelected(it) }
        findViewById<RadioButton>(R.id.rb_auto).setOnClickListener { onAutoSelected(it) }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { onConfirmClick(it) }

        // The dialog must be built with an Activity context, or this cast throws.
        val activity = getOwnerContext() as Activity
        showBanner(activity, findViewById<FrameLayout>(R.id.fl_container), 1)
    }

    private fun onJpgSelected(view: View) {
        // The value sent to the listener is the label text, not the resource id, so a label of "
        // PNG " yields "PNG" and renaming a label changes the reported format.
        selectedFormat = findViewById<RadioButton>(R.id.rb_jpg).text.toString().trim()
        // Clears the other group so that a choice made there earlier does not stay checked
        // alongside this one.
        findViewById<RadioGroup>(R.id.rg_format_two).clearCheck()
    }

    private fun onPngSelected(view: View) {
        selectedFormat = findViewById<RadioButton>(R.id.rb_png).text.toString().trim()
        findViewById<RadioGroup>(R.id.rg_format_two).clearCheck()
    }

    private fun onBmpSelected(view: View) {
        selectedFormat = findViewById<RadioButton>(R.id.rb_bmp).text.toString().trim()
        findViewById<RadioGroup>(R.id.rg_format_two).clearCheck()
    }

    private fun onWebpSelected(view: View) {
        selectedFormat = findViewById<RadioButton>(R.id.rb_webp).text.toString().trim()
        findViewById<RadioGroup>(R.id.rg_format_two).clearCheck()
    }

    private fun onHeicSelected(view: View) {
        selectedFormat = findViewById<RadioButton>(R.id.rb_heic).text.toString().trim()
        // These buttons clear rg_format_one instead, the reverse of the jpg, png, bmp and webp
        // handlers.
        findViewById<RadioGroup>(R.id.rg_format_one).clearCheck()
    }

    private fun onGifSelected(view: View) {
        selectedFormat = findViewById<RadioButton>(R.id.rb_gif).text.toString().trim()
        findViewById<RadioGroup>(R.id.rg_format_one).clearCheck()
    }

    private fun onAutoSelected(view: View) {
        selectedFormat = findViewById<RadioButton>(R.id.rb_auto).text.toString().trim()
        findViewById<RadioGroup>(R.id.rg_format_one).clearCheck()
    }

    private fun onConfirmClick(view: View) {
        // With no listener set, confirm does nothing at all, and the dialog stays open without a
        // toast.
        if (formatListener != null) {
            if (selectedFormat.isEmpty()) {
                ToastUtils.show("请选择转换格式")
            } else {
                formatListener!!.onFormatSelected(selectedFormat)
                dismiss()
            }
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun getHeaderView(): Void? {
        return null
    }

    override fun getFooterView(): Void? {
        return null
    }

    /**
     * As a fun interface, a lambda can be passed to setFormatListener. This class only calls it
     * with a non-empty label.
     */
    fun interface QualityApiClient {
        fun onFormatSelected(format: String?)
    }
}
