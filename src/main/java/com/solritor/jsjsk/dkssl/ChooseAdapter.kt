/*
 * Binds each PhotoItem's image through Glide and draws its isChoose flag as a checked or unchecked
 * marker. toggleChoose and selectAll change the flags and then redraw the rows.
 */
package com.solritor.jsjsk.dkssl

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.model.choose.bean.PhotoItem

/**
 * Pages of the editor in 批量 mode; a tap on the marker comes through as a child click.
 */
class ChooseAdapter(val mcontext: Context) : BaseQuickAdapter<PhotoItem, BaseViewHolder>(R.layout.item_choose) {

    init {
        // Registering iv_choose sends taps on the marker to the adapter's child-click listener.
        addChildClickViewIds(R.id.iv_choose)
    }

    /**
     * position must be an index inside data; only that row is redrawn.
     */
    fun toggleChoose(position: Int) {
        data[position].isChoose = !data[position].isChoose
        notifyItemChanged(position)
    }

    fun selectAll(select: Boolean) {
        for (item in data) {
            item.isChoose = select
        }
        // Every row may have changed, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: PhotoItem) {
        val imageView: ImageView = holder.getView<ImageView>(R.id.iv_pic)
        Glide.with(mcontext).load(item.path).into(imageView)
        if (item.isChoose) {
            holder.setImageResource(R.id.iv_choose, R.mipmap.iv_choose)
        } else {
            holder.setImageResource(R.id.iv_choose, R.mipmap.iv_nochoose)
        }
    }
}
