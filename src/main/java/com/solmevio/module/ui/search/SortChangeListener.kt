package com.solmevio.module.ui.search

import com.sc.scan.yizhuan.R
import com.selbenor.SortDialog

/**
 * Turns the chosen sort option into the list's sort order and sorts the current list with it:
 * 0 is the order a refresh resets to (the dialog checks rv_sort_creat then), 1 names Z-A, 5 oldest
 * first; the others go to the remaining orders.
 */
class SortChangeListener(val fragment: DocumentListFragment) : SortDialog.Listener {
    override fun onSortSelected(sortId: Int) {
        fragment.sortOrder = listOf(
            R.id.rv_sort_creat, R.id.rb_sort_z, R.id.rb_sort_a,
            R.id.rv_sort_update_u, R.id.rv_sort_update, R.id.rv_sort_creat_u
        ).indexOf(sortId)
        fragment.sortCurrentList()
    }
}
