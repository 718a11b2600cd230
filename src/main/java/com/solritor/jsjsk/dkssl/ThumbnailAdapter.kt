/*
 * Loads each image path string into a grid cell with Glide, using the context given at
 * construction.
 */
package com.solritor.jsjsk.dkssl

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 缩略图
 */
class ThumbnailAdapter(val mcontext: Context) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_grid_layout) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val imageView: ImageView = holder.getView<ImageView>(R.id.iv_pic)
        Glide.with(mcontext).load(item).into(imageView)
    }
}
