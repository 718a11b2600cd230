/*
 * Shows the card types as rows. Each row has its type text, a check mark on the chosen item, and
 * an icon picked by exact match on the text. The screen gets taps on the icon as child clicks and
 * passes the position to selectItem. That call keeps at most one item chosen and redraws every
 * row.
 */
package com.solritor.jsjsk.dkssl

import android.content.Context
import com.besmd.eodds.kdksjs.CardType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 证件类型
 */
class CardTypeAdapter(mcontext: Context) : BaseQuickAdapter<CardType, BaseViewHolder>(R.layout.item_type) {

    init {
        // Taps on the icon go to the adapter's child-click listener, not the item-click listener.
        addChildClickViewIds(R.id.iv_card)
    }

    /**
     * Clears every chosen flag before setting one, so after the call only the item at position is
     * chosen. A position outside the list throws at the index after the flags are already cleared.
     */
    fun selectItem(position: Int) {
        //取消已选中的
        for (i in 0 until data.size) {
            if (data[i].isChoose) {
                data[i].isChoose = false
            }
        }
        //选中
        data[position].isChoose = true
        // A full redraw is needed because the row that was chosen before can be anywhere in the
        // list.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: CardType) {
        holder.setText(R.id.tv_type, item.type)
        if (item.isChoose) {
            holder.setVisible(R.id.iv_card_choose, true)
        } else {
            // This branch hides the mark because a recycled holder may still show it from the row
            // it bound before.
            holder.setGone(R.id.iv_card_choose, true)
        }
        //动态设置图片
        when (item.type) {
            "身份证" -> {
                // The match is on the exact display text, so "卡证(双拼)" takes its own branch rather
                // than the one for "卡证". Text outside these nine cases leaves whatever icon the
                // recycled view already had.
                holder.setImageResource(R.id.iv_card, R.mipmap.iv_idcard)
            }
            "银行卡" -> {
                holder.setImageResource(R.id.iv_card, R.mipmap.iv_bankcard)
            }
            "户口本" -> {
                holder.setImageResource(R.id.iv_card, R.mipmap.iv_householdregisterpage)
            }
            "护照" -> {
                holder.setImageResource(R.id.iv_card, R.mipmap.iv_pcardfront)
            }
            "驾驶证" -> {
                holder.setImageResource(R.id.iv_card, R.mipmap.iv_drivinglicensereplace)
            }
            "卡证" -> {
                holder.setImageResource(R.id.iv_card, R.mipmap.iv_cardcertificate)
            }
            "行驶证" -> {
                holder.setImageResource(R.id.iv_card, R.mipmap.iv_drivinglicense)
            }
            "卡证(双拼)" -> {
                holder.setImageResource(R.id.iv_card, R.mipmap.iv_cardcertificatemerge)
            }
            "户口本(双拼)" -> {
                holder.setImageResource(R.id.iv_card, R.mipmap.iv_householdregisterpagemerge)
            }
        }
    }
}
