package com.app.module.picture.adapter

import android.view.View
import app.feature.core.main.notebook.PictureItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sc.scan.yizhuan.R

/**
 * The picture grid of the notebook picture picker; a selected picture shows its selected state.
 */
class NotebookPictureAdapter : BaseQuickAdapter<PictureItem, BaseViewHolder>(R.layout.item_notebook_picture) {
    private val selected = mutableSetOf<Int>()

    fun clearSelection() = selected.clear()

    fun setSelected(position: Int, isSelected: Boolean) {
        if (isSelected) selected.add(position) else selected.remove(position)
    }

    override fun convert(holder: BaseViewHolder, item: PictureItem) {
        holder.setImageResource(R.id.iv_notebook_picture, item.id)
        holder.getView<View>(R.id.iv_notebook_picture).isSelected = holder.bindingAdapterPosition in selected
    }
}
