/*
 * Follows one image from the media store, through PhotoListActivity's format dialog, to a
 * converted file and a database record. image writes a real encoded 40 by 30 blue picture, so the
 * screen and the converter have actual bytes to decode. The test refuses a GIF conversion,
 * converts to PNG while a progress dialog shows, and then checks the output file's name, its PNG
 * signature and the stored record.
 */
package com.sc.scan.yizhuan

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braleria.app.ui.edit.PhotoListActivity
import com.pellenex.fjskks.fpskkd.AppDatabase
import com.selbenor.ProgressDialog
import common.app.helper.util.StorageUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Writes a small solid image in the given format. */
fun image(file: File, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): String {
    val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
    // The path the media store assigns may point into folders that do not exist yet, so they are
    // created before writing.
    file.parentFile?.mkdirs()
    file.outputStream().use { bitmap.compress(format, 90, it) }
    return file.path
}

@RunWith(RobolectricTestRunner::class)
class FormatConversionTest {

    @Test
    fun aPickedImageIsConvertedToPngAndStoredAsAFormatRecord() {
        val app = RuntimeEnvironment.getApplication()
        // The media store names the file; the picture is then written where it says.
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, "shot.jpg") })!!
        // The DATA column holds the file path the store assigned. The picture is written there, so
        // the list that reads the store shows a real file.
        val src = app.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
        image(File(src))
        val activity = Robolectric.buildActivity(PhotoListActivity::class.java).setup().get()
        assertEquals(listOf(src), activity.adapter.data)

        // Idling first lets the rows bind before the first row is tapped. The format dialog hides
        // jpg, the source's own format.
        fun pick(format: Int) {
            ShadowLooper.idleMainLooper()
            activity.findViewById<RecyclerView>(R.id.ry_photo)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(View.GONE, dialog.findViewById<RadioButton>(R.id.rb_jpg)!!.visibility)
            dialog.findViewById<RadioButton>(format)!!.performClick()
            dialog.findViewById<TextView>(R.id.tv_confirm)!!.performClick()
        }
        // Android writes no GIF: declined, nothing written.
        pick(R.id.rb_gif)
        assertEquals("暂不支持转换为GIF格式", ShadowToast.getTextOfLatestToast())

        pick(R.id.rb_png)
        activity.supportFragmentManager.executePendingTransactions()
        val progress = activity.supportFragmentManager.fragments.filterIsInstance<ProgressDialog>().single()
        assertEquals(3, progress.type)
        // The conversion runs off the main thread, so this polls for up to about three seconds
        // until the activity finishes.
        repeat(300) { if (!activity.isFinishing) { ShadowLooper.idleMainLooper(); Thread.sleep(10) } }
        assertTrue(activity.isFinishing)
        assertEquals("转换成功", ShadowToast.getTextOfLatestToast())

        val out = File(StorageUtils.getAppDir(), "易转扫描").listFiles()!!.single()
        // The output is named from the source's base name plus "_" and a suffix, and it ends in
        // .png.
        assertTrue(out.name.startsWith(File(src).nameWithoutExtension + "_") && out.name.endsWith(".png"))
        // Every PNG file starts with the byte 0x89 followed by the letters PNG, so this proves the
        // bytes were really PNG-encoded.
        assertEquals(listOf(0x89, 'P'.code, 'N'.code, 'G'.code), out.readBytes().take(4).map { it.toInt() and 0xff })
        val record = runBlocking { AppDatabase.getInstance().getRecordDao().getAllDocuments() }.single { it.path == out.path }
        // The record stores type 1 and a JSON array holding the output path as its only entry.
        assertEquals(1, record.type)
        assertEquals("[\"${out.path}\"]", record.pathsJson)
    }
}
