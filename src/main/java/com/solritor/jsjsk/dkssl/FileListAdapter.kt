/*
 * Lists document files. Each row shows the size of the file at the item's path, a name built from
 * the item name plus that path's extension, and an icon chosen by type code.
 */
package com.solritor.jsjsk.dkssl

import android.content.Context
import android.widget.ImageView
import app.docs.document.data.DocumentInfo
import app.util.data.data.FileSizeFormatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.io.File

class FileListAdapter(context: Context): BaseQuickAdapter<DocumentInfo, BaseViewHolder>(R.layout.item_file_list){


    override fun convert(holder: BaseViewHolder, item: DocumentInfo) {
        val imageView = holder.getView<ImageView>(R.id.iv_cover)
        //设置文件大小
        holder.setText(R.id.tv_size,FileSizeFormatter.fileSize(File(item.path)).toString())
        //设置文件名称
        val extension = File(item.path).extension
        // The extension comes from the path, not the name. An item named "report" at "/a/b.docx"
        // shows "report.docx", and a path without an extension leaves the name bare.
        val filename = item.name + if (extension.isEmpty()) "" else ".$extension"
        holder.setText(R.id.tv_filename,filename)

        // Codes 1 to 4 pick the Word, Excel, PPT and PDF icons. Any other code sets nothing, so a
        // recycled row keeps its old icon.
        when(item.type){
            1 -> {
                imageView.setImageResource(R.mipmap.iv_file_word)
            }
            2 -> {
                imageView.setImageResource(R.mipmap.iv_file_excel)
            }
            3 -> {
                imageView.setImageResource(R.mipmap.iv_file_ppt)
            }
            4 -> {
                imageView.setImageResource(R.mipmap.iv_file_pdf)
            }
        }
    }

}
