package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

/**
 * A plain dialog holding getLayoutId() between an optional header and footer view, getWidthRatio()
 * of the screen wide. initView() runs once the content is set.
 */
abstract class BaseDialog(private val ownerContext: Context) : Dialog(ownerContext) {

    abstract fun getLayoutId(): Int

    open fun getWidthRatio(): Float = 0.8f

    open fun getDimAmount(): Float = 0.5f

    open fun initView() {}

    open fun getHeaderView(): Any? = null

    open fun getFooterView(): Any? = null

    fun getOwnerContext(): Context = ownerContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        (getHeaderView() as View?)?.let { root.addView(it) }
        layoutInflater.inflate(getLayoutId(), root, true)
        (getFooterView() as View?)?.let { root.addView(it) }
        setContentView(root)
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout((context.resources.displayMetrics.widthPixels * getWidthRatio()).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            setDimAmount(getDimAmount())
        }
        initView()
    }
}
