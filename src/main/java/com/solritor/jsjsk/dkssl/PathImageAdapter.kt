/*
 * Shows a list of image path strings as thumbnails, loading each path into the row's image view
 * with Glide and the context given at construction.
 */
package com.solritor.jsjsk.dkssl

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PathImageAdapter(val mcontext: Context): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_thumbnail) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val imageView: ImageView = holder.getView<ImageView>(R.id.iv_pic)
        Glide.with(mcontext).load(item).into(imageView)
    }
}
