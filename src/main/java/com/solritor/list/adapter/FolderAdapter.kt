package com.solritor.list.adapter

import android.content.Context
import app.data.db.record.DocumentItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sc.scan.yizhuan.R

/**
 * The folders a document can be saved into, by name. It shows the list it is given itself, so a
 * folder the dialog adds to that list shows on notifyDataSetChanged.
 */
class FolderAdapter(context: Context) : BaseQuickAdapter<DocumentItem, BaseViewHolder>(R.layout.item_folder) {

    override fun convert(holder: BaseViewHolder, item: DocumentItem) {
        holder.setText(R.id.tv_name, item.name)
    }
}
