package com.braleria.app.ui.edit

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.db.record.DocumentItem
import app.ui.dialog.input.InputDialog
import app.util.image.addWatermark
import app.util.image.saveBitmapAsJpeg
import com.google.gson.Gson
import com.obmeren.app.ui.base.BaseVmActivity
import com.pellenex.fjskks.fpskkd.Photo
import com.sc.scan.yizhuan.R
import com.solritor.jsjsk.dkssl.PathImageAdapter
import com.telvevel.oxmdj.photo.PhotoViewModel
import com.widget.popup.folder.FolderSaveDialog
import app.base.common.utils.ClickUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File

/**
 * The pages just taken or picked. 保存 opens FolderSaveDialog; the document is stored where it
 * says (all documents, a folder or a subfolder) and opens in PhotoEditActivity. For 添加水印
 * (contentType 9) the watermark text is asked first and drawn onto the pages.
 */
class PhotoDetailActivity : BaseVmActivity<PhotoViewModel>() {
    private var photo: Photo? = null
    private var contentType = 0
    private val adapter by lazy { PathImageAdapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_photo_detail

    override fun createViewModel(): PhotoViewModel = getViewModel()

    override fun initView(savedInstanceState: Bundle?) {
        photo = intent.getParcelableExtra("photos")
        contentType = intent.getIntExtra("contentType", 0)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = photo?.name
        findViewById<RecyclerView>(R.id.ry_photo).adapter = adapter
        adapter.setList(photo?.paths)
        ClickUtils.bind(findViewById(R.id.tv_save)) {
            FolderSaveDialog(this, viewModel).apply { callback = SaveCallback() }.show(supportFragmentManager)
        }
        if (contentType == 9) {
            InputDialog(this, "添加水印", "请输入水印文字").apply {
                setListener(object : InputDialog.InputDialogListener {
                    override fun onConfirm(content: String) = watermark(content)
                })
            }.show()
        }
    }

    /** Each page is replaced by its copy with the text tiled over it; an empty text draws nothing. */
    private fun watermark(text: String) {
        if (text.isEmpty()) return
        photo?.paths?.forEach { path ->
            val page = BitmapFactory.decodeFile(path) ?: return@forEach
            addWatermark(this, page, text)?.let { saveBitmapAsJpeg(it, File(path)) }
        }
        adapter.notifyDataSetChanged()
    }

    private inner class SaveCallback : FolderSaveDialog.FolderSaveCallback {
        override fun onSave(
            id: Int, displayList: List<DocumentItem>, mode: Int, parentPosition: Int,
            childPosition: Int, childDatas: List<DocumentItem>, selectedChildList: List<DocumentItem>
        ) {
            val book = photo ?: return
            val doc = DocumentItem().apply {
                name = book.name
                type = contentType
                path = book.path.orEmpty()
                level = mode
                pathsJson = Gson().toJson(book.paths)
                modifyTime = book.id
            }
            book.type = mode
            if (mode == 0) {
                viewModel.insertFile(doc, "save_id_insert")
                viewModel.insertedId.observe(this@PhotoDetailActivity) { openEditor(it.toInt(), book) }
                return
            }
            // Inside a folder the document joins the parent's children JSON; inside a subfolder it
            // joins the subfolder's, which is written back into the parent's.
            val parent = displayList[parentPosition]
            if (mode == 1) {
                parent.childrenJson = Gson().toJson(childDatas + doc)
            } else {
                childDatas.filter { it.isFolder }[childPosition].childrenJson = Gson().toJson(selectedChildList + doc)
                parent.childrenJson = Gson().toJson(childDatas)
            }
            viewModel.updateFile(parent, "save_id_update")
            viewModel.statusMessage.observe(this@PhotoDetailActivity) {
                if (it == "save_id_update") openEditor(parent.id, book)
            }
        }
    }

    private fun openEditor(id: Int, book: Photo) {
        startActivity(Intent(this, PhotoEditActivity::class.java).putExtra("id", id).putExtra("photos", book))
        finish()
    }
}
