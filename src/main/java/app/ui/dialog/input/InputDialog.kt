package app.ui.dialog.input

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import app.ui.dialog.BaseDialog
import com.sc.scan.yizhuan.R

/**
 * A title, one text field (hint and starting text) and cancel/confirm; confirm hands the trimmed
 * text to the listener and closes.
 */
class InputDialog(
    context: Context,
    private var title: String,
    private var hint: String = "",
    private var content: String = "",
) : BaseDialog(context) {

    interface InputDialogListener {
        fun onConfirm(content: String)
    }

    private var listener: InputDialogListener? = null

    fun setListener(listener: InputDialogListener) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.dialog_input

    override fun initView() {
        showTexts()
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            listener?.onConfirm(findViewById<EditText>(R.id.et_content).text.toString().trim())
            dismiss()
        }
    }

    /** Sets new texts on a dialog already shown once. */
    fun init(title: String, hint: String = "", content: String = "") {
        this.title = title
        this.hint = hint
        this.content = content
        showTexts()
    }

    private fun showTexts() {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<EditText>(R.id.et_content).apply {
            hint = this@InputDialog.hint
            setText(content)
            setSelection(text.length)
        }
    }
}
