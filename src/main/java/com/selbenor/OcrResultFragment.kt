/*
 * Shows OCR-recognized text in a dialog with an editable field, one page per entry of
 * wordsResults, and lets the user page through entries, copy, share or finish. A text watcher on
 * the field writes every edit back into the entry at currentPage-1, so edits survive paging and
 * reach whoever holds the same list. The previous and next handlers change currentPage first, then
 * refresh the page label and the field, then call updatePhotoButtons to enable or disable the
 * arrows. Each user action is reported to the listener as a numeric code.
 */
package com.selbenor

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.util.ToastUtils
import common.file.helper.util.share.ShareUtils
import app.widget.core.util.ViewUtils
import com.ocr.api.bean.WordsResultBean
import com.sc.scan.yizhuan.R

/**
 * mContext is used for the clipboard and for sharing; wordsResults is changed in place by the
 * user's edits.
 */
class OcrResultFragment(private val mContext: Context, var wordsResults: MutableList<WordsResultBean>?) : CommonDialogBase() {

    /**
     * One-based page number shown in the "n/size" label; the matching entry is always
     * wordsResults[currentPage-1].
     */
    private var currentPage = 1

    interface OnResultActionListener {
        fun onAction(action: Int) // 0=返回 1=完成 3=上一张 4=下一张
    }

    /**
     * Without a listener the back, paging and complete actions are not reported, and complete does
     * not dismiss.
     */
    private var actionListener: OnResultActionListener? = null

    fun setOnResultActionListener(listener: OnResultActionListener?) {
        actionListener = listener
    }

    /**
     * bindListeners needs the inflated view, so it runs here rather than at construction.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindListeners()

    }

    override fun getLayoutId(): Int = R.layout.dialog_ocr_result

    @SuppressLint("SuspiciousIndentation")
    fun bindListeners() {
        view?.findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { handleBackClick(it) }

        // When wordsResults is null the field stays empty and none of the paging controls get
        // click handlers.
        wordsResults?.let {
            view?.findViewById<EditText>(R.id.et_content)?.setText(it[currentPage-1].words)
            // The index row and the "n/size" label appear only with more than one result; with a
            // single result the arrow states are never set.
            if (it.size > 1) {
                view?.findViewById<LinearLayout>(R.id.ly_selector_index)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tv_photo_number)?.text = "$currentPage/${it.size}"
                updatePhotoButtons()
            }
            view?.findViewById<TextView>(R.id.tv_photo_number)?.isSelected = false
            view?.findViewById<TextView>(R.id.tv_check_photo)?.setOnClickListener { handleCheckPhoto(it) }

            view?.findViewById<ImageView>(R.id.iv_back_photo)?.setOnClickListener { handlePrevPhoto(it) }
            view?.findViewById<ImageView>(R.id.iv_next_photo)?.setOnClickListener { handleNextPhoto(it) }
        }
        view?.findViewById<TextView>(R.id.tv_copy)?.setOnClickListener { handleCopyClick(it) }
        view?.findViewById<TextView>(R.id.tv_share)?.setOnClickListener { handleShareClick(it) }
        view?.findViewById<LinearLayout>(R.id.ly_complte)?.setOnClickListener { handleCompleteClick(it) }

        // The watcher is added after the first setText, so filling the field initially does not
        // write back into the list.
        view?.findViewById<EditText>(R.id.et_content)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Stores the trimmed text on every change, so leading and trailing whitespace
                // typed by the user is not kept in words.
                wordsResults!![currentPage-1].words = s.toString().trim()
            }
        })


    }

    private fun handleBackClick(view: View) {
        actionListener?.onAction(0)
    }

    // 切换图片校验状态：选中时隐藏内容区域
    private fun handleCheckPhoto(view: View) {
        val checkPhoto = this.view?.findViewById<TextView>(R.id.tv_check_photo) ?: return
        checkPhoto.isSelected = !checkPhoto.isSelected
        if (checkPhoto.isSelected) {
            checkPhoto.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ic_ocr_hide_photo), null)
            checkPhoto.text = "隐藏图片"
            this.view?.findViewById<LinearLayout>(R.id.ly_content)?.visibility = View.GONE
            ViewUtils.refreshView(checkPhoto)
        } else {
            checkPhoto.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ic_ocr_check_photo), null)
            checkPhoto.text = "校验图片"
            this.view?.findViewById<LinearLayout>(R.id.ly_content)?.visibility = View.VISIBLE
        }
    }

    /**
     * The lower bound is kept by updatePhotoButtons, which disables this arrow on page 1.
     */
    private fun handlePrevPhoto(view: View) {
        currentPage--
        this.view?.findViewById<TextView>(R.id.tv_photo_number)?.text = "$currentPage/${wordsResults!!.size}"
        // currentPage must change before this setText, because the watcher writes the new text
        // into entry currentPage-1.
        this.view?.findViewById<EditText>(R.id.et_content)?.setText(wordsResults!![currentPage-1].words)
        // Arrow states are recomputed only after currentPage and the field have been updated.
        updatePhotoButtons()
        actionListener?.onAction(3)
    }

    private fun handleNextPhoto(view: View) {
        // The upper bound is kept by updatePhotoButtons, which disables this arrow on the last
        // page.
        currentPage ++
        this.view?.findViewById<TextView>(R.id.tv_photo_number)?.text = "$currentPage/${wordsResults!!.size}"
        this.view?.findViewById<EditText>(R.id.et_content)?.setText(wordsResults!![currentPage-1].words)
        updatePhotoButtons()
        // The listener hears the page change after the UI already shows the new page.
        actionListener?.onAction(4)
    }

    /**
     * With 3 results: page 1 disables previous, page 3 disables next, and page 2 enables both.
     * Page 1 is tested first, so with one result only previous is disabled.
     */
    fun updatePhotoButtons() {
        if (currentPage == 1){
            view?.findViewById<ImageView>(R.id.iv_back_photo)?.isEnabled = false
            view?.findViewById<ImageView>(R.id.iv_back_photo)?.setImageResource(R.mipmap.ic_ocr_prev_disable)
            view?.findViewById<ImageView>(R.id.iv_next_photo)?.isEnabled = true
            view?.findViewById<ImageView>(R.id.iv_next_photo)?.setImageResource(R.mipmap.ic_ocr_next)
        }else if(currentPage == wordsResults!!.size){
            view?.findViewById<ImageView>(R.id.iv_back_photo)?.isEnabled = true
            view?.findViewById<ImageView>(R.id.iv_back_photo)?.setImageResource(R.mipmap.ic_ocr_prev)
            view?.findViewById<ImageView>(R.id.iv_next_photo)?.isEnabled = false
            view?.findViewById<ImageView>(R.id.iv_next_photo)?.setImageResource(R.mipmap.ic_ocr_next_disable)
        }else{
            view?.findViewById<ImageView>(R.id.iv_back_photo)?.isEnabled = true
            view?.findViewById<ImageView>(R.id.iv_back_photo)?.setImageResource(R.mipmap.ic_ocr_prev)
            view?.findViewById<ImageView>(R.id.iv_next_photo)?.isEnabled = true
            view?.findViewById<ImageView>(R.id.iv_next_photo)?.setImageResource(R.mipmap.ic_ocr_next)
        }
    }


    private fun handleCopyClick(view: View) {
        val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the field's current trimmed text rather than the stored words, under a fixed clip
        // label.
        clipboard.setPrimaryClip(ClipData.newPlainText("拍图识字", this.view?.findViewById<EditText>(R.id.et_content)?.text.toString().trim()))
        ToastUtils.show("复制成功")
    }

    private fun handleShareClick(view: View) {
        // Shares the same trimmed field text that copy uses.
        ShareUtils.shareTxt(mContext,this.view?.findViewById<EditText>(R.id.et_content)?.text.toString().trim())
    }

    private fun handleCompleteClick(view: View) {
        // The dialog closes only when a listener is set, right after it receives code 1.
        actionListener?.let{
            it.onAction(1)
            dismiss()
        }
    }
}
