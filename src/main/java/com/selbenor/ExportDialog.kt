/*
 * Bottom export dialog showing a title, a PDF/photo mode switch, and save, more and rename
 * actions. bindViews wires every click once the layout exists, and the two mode buttons only swap
 * which save option is visible and which tab is highlighted. Save-local, save-album and more
 * report codes 0, 1 and 2 to the ActionListener and then dismiss. A confirmed rename updates the
 * title and reports code 3 with the new text.
 */
package com.selbenor

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ui.dialog.input.InputDialog
import com.sc.scan.yizhuan.R

class ExportDialog(
        mContext: Context? = null,
        title: String = ""
) : CommonDialogBase() {

    /**
     * Shown in tv_title by bindViews and prefilled in the rename dialog; only a confirmed rename
     * replaces it.
     */
    var title = title
    /**
     * Every use is null-checked first, so with no listener the buttons just dismiss and renames
     * are dropped.
     */
    private var listener: ActionListener? = null;

    fun getListener(): ActionListener? {
        return listener
    }

    fun setListener(listener: ActionListener?) {
        this.listener = listener;
    }

    /** The export formats one by one: all pages, Word, Excel, PDF. */
    interface PickExportListener {
        fun onClickPickAll(v: View?)
        fun onClickPickWord(v: View?)
        fun onClickPickExcel(v: View?)
        fun onClickPickPdf(v: View?)
    }

    /**
     * content carries the new name for action 3 and is empty for actions 0, 1 and 2.
     */
    interface ActionListener {
        fun onAction(action: Int, content: String)
    }

    override fun getLayoutId(): Int {
        // 对话框布局
        return R.layout.dialog_export
    }

    /**
     * setStyle has to run before DialogFragment builds its dialog, which is why it is here and not
     * in initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 对话框样式
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyBottomSheetDialog)

    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bindViews needs the inflated view, so it runs from initView.
        bindViews()
    }

    /**
     * Every lookup uses view!!, so this throws if called before the view is created or after it is
     * destroyed.
     */
    fun bindViews() {
        this.view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            onCloseClicked(it)
        }
        this.view!!.findViewById<TextView>(R.id.tv_title).setText(this.title)
        this.view!!.findViewById<TextView>(R.id.tv_pdf).setOnClickListener {
            showPdfOptions(it)
        }
        this.view!!.findViewById<TextView>(R.id.tv_photo).setOnClickListener {
            showPhotoOptions(it)
        }
        this.view!!.findViewById<TextView>(R.id.tv_save_ben).setOnClickListener {
            onSaveBenClicked(it)
        }
        this.view!!.findViewById<TextView>(R.id.tv_save_album).setOnClickListener {
            onSaveAlbumClicked(it)
        }
        this.view!!.findViewById<TextView>(R.id.tv_more).setOnClickListener {
            onMoreClicked(it)
        }
        this.view!!.findViewById<TextView>(R.id.tv_title).setOnClickListener {
            showRenameDialog(it)
        }
    }

    // 显示重命名
    private fun showRenameDialog(view: View) {
        val renameDialog = InputDialog(requireActivity(), "重命名", "重命名", this.title)
        renameDialog.setListener(object : InputDialog.InputDialogListener {
            // The title view and field change only when a listener exists, so the shown name
            // matches what was reported.
            override fun onConfirm(content: String) {
                if (listener != null) {
                    this@ExportDialog.view!!.findViewById<TextView>(R.id.tv_title).setText(content)
                    this@ExportDialog.title = content
                    listener!!.onAction(3, content)
                }
            }
        })
        renameDialog.show()
    }

    // 选择更多
    private fun onMoreClicked(view: View) {
        if (listener != null) {
            listener!!.onAction(2, "")
        }
        this.dismiss()
    }


    // 点击关闭
    fun onCloseClicked(view: View?) {
        this.dismiss()
    }

    // 点击保存到本地
    fun onSaveBenClicked(view: View?) {
        // Dismisses whether or not a listener received code 0.
        if (listener != null) {
            listener!!.onAction(0, "")
        }
        this.dismiss()
    }

    // 点击保存到相册
    fun onSaveAlbumClicked(view: View?) {
        if (listener != null) {
            listener!!.onAction(1, "")
        }
        this.dismiss()
    }

    // 显示PDF选项
    fun showPdfOptions(view: View?) {
        // PDF mode keeps only the local-save option visible and gives the PDF tab the shape_fff_8
        // background, while the photo tab turns plain white.
        this.view!!.findViewById<TextView>(R.id.tv_save_ben).visibility = View.VISIBLE;
        this.view!!.findViewById<TextView>(R.id.tv_save_album).visibility = View.GONE;
        this.view!!.findViewById<TextView>(R.id.tv_pdf).setBackgroundResource(R.drawable.shape_fff_8)
        this.view!!.findViewById<TextView>(R.id.tv_photo).setBackgroundColor(resources.getColor(R.color.white))
    }

    // 显示图片选项
    fun showPhotoOptions(view: View?) {
        // Mirror of showPdfOptions, with only album save left visible.
        this.view!!.findViewById<TextView>(R.id.tv_save_album).visibility = View.VISIBLE;
        this.view!!.findViewById<TextView>(R.id.tv_save_ben).visibility = View.GONE;
        this.view!!.findViewById<TextView>(R.id.tv_photo).setBackgroundResource(R.drawable.shape_fff_8)
        this.view!!.findViewById<TextView>(R.id.tv_pdf).setBackgroundColor(resources.getColor(R.color.white))
    }

}
