package com.braleria.app.ui.edit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.base.common.utils.SpUtils
import app.data.db.record.DocumentItem
import app.ui.dialog.FormatDialog
import app.util.ToastUtils
import com.google.gson.Gson
import com.obmeren.app.ui.base.BaseVmActivity
import com.sc.scan.yizhuan.R
import com.solritor.jsjsk.dkssl.ThumbnailAdapter
import com.telvevel.oxmdj.photo.PhotoViewModel
import common.app.helper.util.StorageUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel
import shared.task.core.kit.execute
import shared.task.core.kit.scope
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 格式转换: the device's images; a tap asks FormatDialog for the target format, the image is
 * written in it under a ProgressDialog of type 3 and stored as a record of type 1. Bitmap writes
 * JPG, PNG and WEBP; BMP is written as plain 24-bit rows; 自动 gives JPG. Android has no GIF
 * encoder, and HEIC needs a device's HEVC encoder, so those two are declined with a toast.
 */
class PhotoListActivity : BaseVmActivity<PhotoViewModel>() {

    val adapter by lazy { ThumbnailAdapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_photo_list

    override fun createViewModel(): PhotoViewModel = getViewModel()

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.ry_photo).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val path = adapter.data[position]
            val dialog = FormatDialog(this, path.substringAfterLast(".").lowercase())
            dialog.setFormatListener { format -> convert(path, format!!) }
            dialog.show()
        }
    }

    override fun initData() {
        val paths = mutableListOf<String>()
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            while (it.moveToNext()) {
                if (File(it.getString(0)).exists()) paths.add(it.getString(0))
            }
        }
        adapter.setNewData(paths)
    }

    private fun convert(path: String, format: String) {
        val ext = if (format == "自动") "jpg" else format.lowercase()
        if (ext == "gif" || ext == "heic") {
            ToastUtils.show("暂不支持转换为${format}格式")
            return
        }
        val out = File(StorageUtils.getAppDir().path + "/" + getString(R.string.app_name),
            File(path).nameWithoutExtension + "_" + System.currentTimeMillis() + "." + ext)
        execute(this, scope(), 3) {
            val bitmap = BitmapFactory.decodeFile(path)
            out.parentFile?.mkdirs()
            when (ext) {
                "bmp" -> out.writeBytes(bmp(bitmap))
                else -> FileOutputStream(out).use {
                    bitmap.compress(when (ext) { "png" -> Bitmap.CompressFormat.PNG; "webp" -> Bitmap.CompressFormat.WEBP; else -> Bitmap.CompressFormat.JPEG }, 100, it)
                }
            }
            val record = DocumentItem().apply {
                name = out.name
                type = 1
                this.path = out.path
                documentType = ext
                size = out.length()
                pathsJson = Gson().toJson(listOf(out.path))
                modifyTime = System.currentTimeMillis()
            }
            viewModel.insertFile(record, "format_insert")
            viewModel.statusMessage.observe(this) {
                if (it == "format_insert") {
                    SpUtils.put("isrefresh", true)
                    ToastUtils.show("转换成功")
                    finish()
                }
            }
        }
    }

    /** A 24-bit BMP: the file and info headers, then the rows bottom up, each padded to 4 bytes. */
    private fun bmp(bitmap: Bitmap): ByteArray {
        val w = bitmap.width
        val h = bitmap.height
        val row = (w * 3 + 3) / 4 * 4
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val buf = ByteBuffer.allocate(54 + row * h).order(ByteOrder.LITTLE_ENDIAN)
        buf.put('B'.code.toByte()).put('M'.code.toByte()).putInt(54 + row * h).putInt(0).putInt(54)
            .putInt(40).putInt(w).putInt(h).putShort(1).putShort(24).putInt(0).putInt(row * h)
            .putInt(2835).putInt(2835).putInt(0).putInt(0)
        for (y in h - 1 downTo 0) {
            for (x in 0 until w) {
                val c = pixels[y * w + x]
                buf.put(c.toByte()).put((c shr 8).toByte()).put((c shr 16).toByte())
            }
            buf.position(buf.position() + row - w * 3)
        }
        return buf.array()
    }
}
