/*
 * Offers six sort choices as radio buttons in a bottom sheet. Tapping one passes that button's
 * view id to `listener` and then dismisses the dialog. Cancel dismisses without reporting
 * anything. `setSortType` can pre-check the `rv_sort_creat` button, but only once the view exists,
 * and listeners are bound from `onViewCreated`.
 */
package com.selbenor

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import com.sc.scan.yizhuan.R

class SortDialog(mContext: Context? = null): CommonDialogBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MyBottomSheetDialog)
    }

    /**
     * Uses `requireView`, so it must run while the view exists; it throws otherwise.
     */
    fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener { onCancelClicked(it) }
        requireView().findViewById<RadioButton>(R.id.rv_sort_creat).setOnClickListener { onSortCreateClicked(it) }
        requireView().findViewById<RadioButton>(R.id.rv_sort_creat_u).setOnClickListener { onSortCreateUpClicked(it) }
        requireView().findViewById<RadioButton>(R.id.rv_sort_update_u).setOnClickListener { onSortUpdateUpClicked(it) }
        requireView().findViewById<RadioButton>(R.id.rv_sort_update).setOnClickListener { onSortUpdateClicked(it) }
        requireView().findViewById<RadioButton>(R.id.rb_sort_a).setOnClickListener { onSortAClicked(it) }
        requireView().findViewById<RadioButton>(R.id.rb_sort_z).setOnClickListener { onSortZClicked(it) }
    }

    /**
     * 动态设置默认选中
     */
    fun setSortType(isChecked: Boolean) {
        // Only true has an effect, and false leaves the current check as it is. Before
        // `onViewCreated`, the `view?.` chain makes the call a silent no-op, so call it after the
        // dialog is shown.
        if(isChecked) {
            this.view?.findViewById<RadioButton>(R.id.rv_sort_creat)?.isChecked = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindClickListeners()
    }

    /**
     * The value passed is the resource id `R.id.rv_sort_update`, so listeners should compare
     * `sortId` against those `R.id` constants. `dismiss` sits inside the `let`, so it runs only
     * when a listener is set.
     */
    private fun onSortUpdateClicked(view: View) {
        listener?.let {
            it.onSortSelected(requireView().findViewById<RadioButton>(R.id.rv_sort_update).id)
            dismiss()
        }
    }

    private fun onSortZClicked(view: View) {
        listener?.let {
            it.onSortSelected(requireView().findViewById<RadioButton>(R.id.rb_sort_z).id)
            dismiss()
        }
    }

    private fun onSortAClicked(view: View) {
        listener?.let {
            it.onSortSelected(requireView().findViewById<RadioButton>(R.id.rb_sort_a).id)
            dismiss()
        }
    }

    private fun onSortCreateUpClicked(view: View) {
        listener?.let {
            it.onSortSelected(requireView().findViewById<RadioButton>(R.id.rv_sort_creat_u).id)
            dismiss()
        }
    }

    private fun onSortCreateClicked(view: View) {
        listener?.let {
            it.onSortSelected(requireView().findViewById<RadioButton>(R.id.rv_sort_creat).id)
            dismiss()
        }
    }

    private fun onSortUpdateUpClicked(view: View) {
        listener?.let {
            it.onSortSelected(requireView().findViewById<RadioButton>(R.id.rv_sort_update_u).id)
            dismiss()
        }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface Listener {
        /**
         * [sortId] 当前选中排序类型 RadioButton id
         */
        fun onSortSelected(sortId: Int)
    }

    /**
     * If this is null, tapping a sort option neither reports it nor closes the dialog; only cancel
     * closes it.
     */
    var listener: Listener? = null

    /**
     * Supplies the `dialog_sort` layout, which holds every view id looked up above.
     */
    override fun getLayoutId(): Int {
        return R.layout.dialog_sort
    }


}
