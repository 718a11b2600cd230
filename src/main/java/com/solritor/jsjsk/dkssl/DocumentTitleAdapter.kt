/*
 * Shows each document item as a title row holding only its name.
 */
package com.solritor.jsjsk.dkssl

import android.content.Context
import app.data.db.record.DocumentItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DocumentTitleAdapter(mcontext: Context) :
    BaseQuickAdapter<DocumentItem, BaseViewHolder>(R.layout.item_document_title){


    override fun convert(holder: BaseViewHolder, item: DocumentItem) {
        holder.setText(R.id.tv_title,item.name)
    }
}
