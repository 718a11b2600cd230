/*
 * Shows a title and a row of file actions, and reports the tapped action to `listener` as a
 * number: share 0, rename 1, clean 2, delete 3. Cancel dismisses the dialog without reporting
 * anything. The caller must set `title` and `listener` before the view is created, because
 * `bindClickListeners` runs from `onViewCreated` and copies `title` into the layout only once.
 */
package com.selbenor

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.sc.scan.yizhuan.R

@Suppress("UNUSED_PARAMETER")
class FileEditDialog: CommonDialogBase() {
    /**
     * The bottom-sheet style is set in `onCreate`, before the dialog window is built, so the
     * dialog takes that theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MyBottomSheetDialog)
    }

    /**
     * Relies on `requireView`, so it throws if called before the view exists or after it is
     * destroyed; later changes to `title` do not show.
     */
    fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.tv_home_file_edit_cancel).setOnClickListener { onCancelClicked(it) }
        requireView().findViewById<TextView>(R.id.tv_home_file_edit_title).text = title
        requireView().findViewById<TextView>(R.id.tv_home_file_edit_share).setOnClickListener { onShareClicked(it) }
        requireView().findViewById<TextView>(R.id.tv_home_file_edit_rename).setOnClickListener { onRenameClicked(it) }
        requireView().findViewById<TextView>(R.id.tv_home_file_edit_clean).setOnClickListener { onCleanClicked(it) }
        requireView().findViewById<TextView>(R.id.tv_home_file_edit_delete).setOnClickListener { onDeleteClicked(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindClickListeners()
    }

    /**
     * Action handlers do not dismiss, and with no listener a tap does nothing and the dialog stays
     * open.
     */
    private fun onShareClicked(view: View) {
        listener?.let {
            it.onActionSelected(0)
        }
    }

    private fun onRenameClicked(view: View) {
        listener?.let {
            it.onActionSelected(1)
        }
    }

    private fun onCleanClicked(view: View) {
        listener?.let {
            it.onActionSelected(2)
        }
    }

    private fun onDeleteClicked(view: View) {
        listener?.let {
            it.onActionSelected(3)
        }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface Listener {
        fun onActionSelected(action: Int)
    }

    var listener: Listener? = null

    /**
     * A null title leaves the title text empty.
     */
    var title: String? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_file_edit
    }


}
