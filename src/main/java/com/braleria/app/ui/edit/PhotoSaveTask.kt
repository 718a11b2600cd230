/*
 * Saves the current photo's paths either into one PDF or as PNG copies registered in the device
 * image store, run as a plain function object. invoke only calls save, so the type given at
 * construction picks the branch, and any type other than 1 or 2 does nothing. Both branches read
 * the paths again through PhotoEditActivity.getPhoto, which must return non-null paths.
 */
package com.braleria.app.ui.edit

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.umeng.umzid.R
import common.app.helper.util.StorageUtils
import app.util.ToastUtils
import app.util.image.copyFile
import java.io.File

class PhotoSaveTask(private val type: Int, private val activity: PhotoEditActivity) :
    () -> Unit {

    override fun invoke() {
        save()
    }

    // type 1 writes all pages into one PDF, type 2 saves each page as an image to the gallery
    private fun save() {
        if (type == 1) {
            val path =
                StorageUtils.getAppDir().path + "/" + activity.resources.getString(
                    R.string.app_name
                )
            // Named by the current millisecond, for example 1700000000000.pdf, inside the folder
            // named after the app.
            val file = File(path + "/" + System.currentTimeMillis() + ".pdf")
            PhotoUtils.writePdf(PhotoEditActivity.getPhoto(activity)!!.paths!!, file)
            // The toast fires once, on the last index, and only if writePdf left the file on disk;
            // with no paths nothing is shown.
            for (i in 0 until PhotoEditActivity.getPhoto(activity)!!.paths!!.size) {
                if (i == PhotoEditActivity.getPhoto(activity)!!.paths!!.size - 1 && file.exists()) {
                    ToastUtils.show("保存本地成功")
                }
            }
        } else if (type == 2) {
            val path =
                StorageUtils.getAppDir().path + "/" + activity.resources.getString(
                    R.string.app_name
                )
            for (i in 0 until PhotoEditActivity.getPhoto(activity)!!.paths!!.size) {
                if (!File(path).exists()) {
                    File(path).mkdirs()
                }
                // The index suffix keeps names distinct when pages share a millisecond, for
                // example 1700000000000_0.png and 1700000000000_1.png.
                val file = File(path, System.currentTimeMillis().toString() + "_" + i + ".png")
                copyFile(PhotoEditActivity.getPhoto(activity)!!.paths!![i], file.absolutePath)

                val values = ContentValues()
                // Since Android 10 the store takes no path in DATA and only known image types: the
                // entry is named after the copy and the copy is written through the entry's uri.
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")

                //告诉图库更新
                val uri = activity.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )!!
                // The copied file's bytes are written into the new store entry; a null stream
                // throws here.
                activity.contentResolver.openOutputStream(uri)!!.use { it.write(file.readBytes()) }
                activity.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://${file.absolutePath}")
                    )
                )
            }
            // Shown once after the loop, even when there were no paths.
            ToastUtils.show("保存成功")
        }
    }
}
