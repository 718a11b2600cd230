/*
 * Binds the card types to the same row layout as the selectable card type adapter but keeps no
 * selection state. Each row gets its type text and a background image chosen by exact match on
 * that text.
 */
package com.solritor.jsjsk.dkssl

import com.besmd.eodds.kdksjs.CardType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 证件类型
 */
class CardTypeSimpleAdapter protected constructor() : BaseQuickAdapter<CardType, BaseViewHolder>(R.layout.item_type, null) {

    override fun convert(holder: BaseViewHolder, item: CardType) {
        // The check mark view is never set here, so its visibility stays as the layout inflates
        // it.
        holder.setText(R.id.tv_type, item.type)

        //动态设置图片
        when (item.type) {
            "身份证" -> {
                // Covers the same nine type texts as the selectable adapter, mapped to the bg_
                // images. An unmatched text leaves the previous image on a recycled row.
                holder.setImageResource(R.id.iv_card, R.mipmap.bg_idcard)
            }
            "银行卡" -> {
                holder.setImageResource(R.id.iv_card, R.mipmap.bg_bankcard)
            }
            "户口本" -> {
                holder.setImageResource(R.id.iv_card, R.mipmap.bg_householdregisterpage)
            }
            "护照" -> {
                holder.setImageResource(R.id.iv_card, R.mipmap.bg_pcardfront)
            }
            "驾驶证" -> {
                holder.setImageResource(R.id.iv_card, R.mipmap.bg_drivinglicensereplace)
            }
            "卡证" -> {
                holder.setImageResource(R.id.iv_card, R.mipmap.bg_cardcertificate)
            }
            "行驶证" -> {
                holder.setImageResource(R.id.iv_card, R.mipmap.bg_drivinglicense)
            }
            "卡证(双拼)" -> {
                holder.setImageResource(R.id.iv_card, R.mipmap.bg_cardcertificatemerge)
            }
            "户口本(双拼)" -> {
                holder.setImageResource(R.id.iv_card, R.mipmap.bg_householdregisterpagemerge)
            }
        }
    }
}
