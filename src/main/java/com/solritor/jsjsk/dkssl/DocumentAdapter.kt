/*
 * Lists saved records; each item is either a folder or a document. A folder row shows its name and
 * how many children its stored JSON holds. A document row shows an icon or first image, its kind,
 * its page count, its size and a selection mark. The screen changes the list it passed to setList,
 * or calls selectAll or toggleItem, and the adapter redraws from those same objects. A non-folder
 * item with no stored paths is bound as an empty row.
 */
package com.solritor.jsjsk.dkssl

import android.content.Context
import android.widget.ImageView
import app.data.db.record.DocumentItem
import app.util.data.data.FileSizeFormatter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DocumentAdapter(mcontext: Context) : BaseQuickAdapter<DocumentItem, BaseViewHolder>(R.layout.item_document) {

    /**
     * Kept as a field so convert can start Glide loads with it.
     */
    val mcontext:Context = mcontext

    /**
     * Folder rows report their more view, document rows their choose view, as child clicks.
     */
    init {
        addChildClickViewIds(R.id.iv_more)
        addChildClickViewIds(R.id.iv_choose)
    }

    /**
     * Folders are skipped, so their flags never change here. A full redraw follows because any row
     * may have changed.
     */
    fun selectAll(select: Boolean) {
        //全选或全不选非文件夹项
        for (i in 0 until data.size) {
            if (!data[i].isFolder) {
                data[i].isSelected = select
            }
        }
        notifyDataSetChanged()
    }

    /**
     * The screens edit the list they hand over and then only notify, so the adapter shows that
     * list itself rather than a copy.
     */
    override fun setList(list: Collection<DocumentItem>?) = setNewInstance(list as MutableList<DocumentItem>?)

    /**
     * Flips one flag and redraws only that row. A folder position is flipped too, though convert
     * never shows a folder's flag.
     */
    fun toggleItem(position: Int) {
        data[position].isSelected = !data[position].isSelected
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: DocumentItem) {
        if (item.isFolder) {
            holder.setVisible(R.id.ll_folder, true)
            holder.setGone(R.id.ll_document, true)
            holder.setText(R.id.tv_folder_name, item.name)
            // The folder size is the element count of the children JSON, parsed on every bind. For
            // example, a two-element array shows "2项", and null or empty text shows "0项".
            val type = object : TypeToken<List<DocumentItem>>() {}.type
            val gson = Gson()
            if (!item.childrenJson.isNullOrEmpty()) {
                val documentItems = gson.fromJson<List<DocumentItem>>(item.childrenJson, type)
                holder.setText(R.id.tv_folder_size, documentItems.size.toString() + "项")
            } else {
                holder.setText(R.id.tv_folder_size, "0项")
            }
        } else {
            //最外层如果某个非文件夹里面的东西如果是空的话那么不显示
            if (!item.pathsJson.isNullOrEmpty()) {
                // Both sections are set on every bind because the holder may have been recycled
                // from a folder row.
                holder.setGone(R.id.ll_folder, true)
                holder.setVisible(R.id.ll_document, true)
                val itemType = object : TypeToken<List<String>>() {}.type
                // The first path is the displayed image, and the list size is the count shown. For
                // example, three paths show "3" and load the first image.
                val imgpaths = Gson().fromJson<List<String>>(item.pathsJson, itemType)
                val imageView = holder.getView<ImageView>(R.id.iv_pic)
                holder.setText(R.id.tv_document_title, item.name)
                // Type 6 items take their icon and label from documentType "1" to "4" and hide the
                // count. Any other documentType leaves the icon and label from the recycled view.
                if (item.type == 6) {
                    //文档文件，按文件格式显示图标和类型
                    holder.setGone(R.id.tv_num, true)
                    when (item.documentType) {
                        "1" -> {
                            imageView.setImageResource(R.mipmap.iv_file_word)
                            holder.setText(R.id.tv_document_type, "Word")
                        }
                        "2" -> {
                            imageView.setImageResource(R.mipmap.iv_file_excel)
                            holder.setText(R.id.tv_document_type, "Excel")
                        }
                        "3" -> {
                            imageView.setImageResource(R.mipmap.iv_file_ppt)
                            holder.setText(R.id.tv_document_type, "PPT")
                        }
                        "4" -> {
                            holder.setText(R.id.tv_document_type, "PDF")
                            imageView.setImageResource(R.mipmap.iv_file_pdf)
                        }
                    }
                } else {
                    //按功能类型显示名称
                    holder.setText(R.id.tv_document_type, getType(item.type))
                    // With an empty path list no load starts, so the view keeps its previous
                    // image.
                    if (imgpaths.size > 0) {
                        Glide.with(mcontext).load(imgpaths[0]).into(imageView)
                    }
                    holder.setVisible(R.id.tv_num, true)
                    holder.setText(R.id.tv_num, imgpaths.size.toString())
                }
                holder.setText(R.id.tv_size, FileSizeFormatter.format(item.size))
                if (item.isSelected) {
                    holder.setImageResource(R.id.iv_choose, R.mipmap.iv_choose)
                } else {
                    holder.setImageResource(R.id.iv_choose, R.mipmap.iv_document_nochoose)
                }
            } else {
                // A recycled row would keep the previous item's content.
                holder.setGone(R.id.ll_folder, true)
                holder.setGone(R.id.ll_document, true)
            }
        }
    }

    //获取类型名
    private fun getType(t: Int): String {
        // Maps function type codes to labels. Any code not listed, such as 3, 4 or 7, falls to
        // "文档扫描". Type 6 never reaches here, since convert handles it above.
        var type = ""
        when (t) {
            1 -> type = "格式转换"
            2 -> type = "红酒识别"
            5 -> type = "营业执照识别"
            8 -> type = "地标识别"
            9 -> type = "添加水印"
            else -> type = "文档扫描"
        }
        return type
    }
}
