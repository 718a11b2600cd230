/*
 * Shows photos with a choose mark on each item. The screen gets taps on the mark as child clicks.
 * It calls toggleItem for multiple choice or selectSingle for single choice; both change isChoose
 * and redraw.
 */
package com.solritor.jsjsk.dkssl

import android.content.Context
import android.widget.ImageView
import com.model.choose.bean.PhotoItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PhotoSelectAdapter(val mcontext: Context) : BaseQuickAdapter<PhotoItem, BaseViewHolder>(
    R.layout.item_photo_select
){

    init {
        addChildClickViewIds(R.id.iv_photo_choose)
    }

    /**
     * Redraws only the changed row, so other chosen items stay chosen.
     */
    fun toggleItem(position: Int) {
        data[position].isChoose = !data[position].isChoose
        notifyItemChanged(position)
    }

    /**
     * 单选
     */
    fun selectSingle(position: Int) {
        //取消已选中的
        for (i in data.indices) {
            data[i].isChoose = false
        }
        // Every flag is false after the loop, so this negation always marks the item chosen, even
        // when it was chosen before the tap.
        data[position].isChoose = !data[position].isChoose
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: PhotoItem) {
        val imageView: ImageView = holder.getView<ImageView>(R.id.iv_photo)
        Glide.with(mcontext).load(item.path).into(imageView)

        if (item.isChoose){
            holder.setImageResource(R.id.iv_photo_choose,R.mipmap.iv_choose)
        }else{
            holder.setImageResource(R.id.iv_photo_choose,R.mipmap.iv_nochoose)
        }
    }

}
