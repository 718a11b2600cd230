/*
 * Robolectric tests for PhotoEditActivity, which edits the pages of a document record stored
 * through AppDatabase's record dao. Folders hold their children as JSON in childrenJson, so a
 * document can sit one or two folders deep. In these tests the Photo's level argument and time
 * match that depth (0 top level, 1 child, 2 grandchild) and the document's modifyTime.
 * ShadowPdfDocument replaces PdfDocument so that export writes a small text PDF the tests can
 * count pages in. Tests wait for background work with until and then read the record back.
 */
package com.sc.scan.yizhuan

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.os.Parcel
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.db.record.DocumentItem
import com.braleria.app.ui.edit.PhotoEditActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obmeren.app.ui.camera.PhotoChooseActivity
import com.pellenex.fjskks.fpskkd.AppDatabase
import com.pellenex.fjskks.fpskkd.Photo
import com.selbenor.ExportDialog
import common.app.helper.util.StorageUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.io.OutputStream

/** Robolectric has no PdfDocument (Android draws its pages natively): pages are kept and written as PDF page objects. */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    /**
     * Page infos in start order; writeTo emits one page object per entry, so the output has as
     * many pages as startPage calls.
     */
    private val pages = mutableListOf<PdfDocument.PageInfo>()

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        pages.add(info)
        // Each page gets a bitmap-backed Canvas of the page size so app code can draw on it;
        // nothing drawn is written out.
        val canvas = Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888))
        // The Page constructor is called by reflection with the canvas and the info.
        return ReflectionHelpers.callConstructor(PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, canvas), ClassParameter.from(PdfDocument.PageInfo::class.java, info))
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {}

    /**
     * Writes a PDF header, one line per page with its MediaBox, and the end marker; e.g. two
     * started pages give two "/Type /Page " lines, which the export test counts.
     */
    @Implementation
    fun writeTo(out: OutputStream) = out.write(("%PDF-1.4\n" + pages.joinToString("") {
        "<< /Type /Page /MediaBox [0 0 ${it.pageWidth} ${it.pageHeight}] >>\n" } + "%%EOF\n").toByteArray())

    @Implementation
    fun close() {}
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfDocument::class])
class PhotoEditTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks AppDatabase again instead of keeping a dao from one moment.
     */
    private val dao get() = AppDatabase.getInstance().getRecordDao()
    private val gson = Gson()

    /**
     * Makes n page files named p1.jpg to pn.jpg in filesDir, each created through image.
     */
    private fun pages(n: Int) = (1..n).map { image(File(app.filesDir, "p$it.jpg")) }.toMutableList()
    /**
     * pathsJson holds the page paths as a Gson JSON array, and the tests compare later values as
     * Gson output, so order matters.
     */
    private fun doc(name: String, time: Long, paths: List<String>) =
        DocumentItem().apply { this.name = name; modifyTime = time; pathsJson = gson.toJson(paths) }
    /**
     * A folder stores its children serialised whole into childrenJson, so nested folders nest JSON
     * strings, and children() parses only one level.
     */
    private fun folder(time: Long, children: List<DocumentItem>) =
        DocumentItem().apply { name = "文件夹"; isFolder = true; modifyTime = time; childrenJson = gson.toJson(children) }
    private fun insert(item: DocumentItem) = runBlocking { dao.insertDocument(item) }.toInt()
    private fun stored(id: Int) = runBlocking { dao.getDocument(id) }
    private fun children(json: String?): List<DocumentItem> = gson.fromJson(json, object : TypeToken<List<DocumentItem>>() {}.type)

    private fun open(id: Int, photo: Photo): PhotoEditActivity {
        val intent = Intent(app, PhotoEditActivity::class.java).putExtra("id", id).putExtra("photos", photo)
        // The editor is not used until no ProgressDialog fragment remains attached.
        return Robolectric.buildActivity(PhotoEditActivity::class.java, intent).setup().get().also { a ->
            until { a.supportFragmentManager.fragments.none { it is com.selbenor.ProgressDialog } }
        }
    }

    private fun PhotoEditActivity.click(id: Int) = findViewById<View>(id)!!.performClick()
    private fun PhotoEditActivity.title() = findViewById<TextView>(R.id.tv_title)!!.text.toString()
    private fun RecyclerView.item(position: Int): View {
        // The list is measured and laid out at 1080×1920 by hand so its view holders exist;
        // without a layout pass findViewHolderForAdapterPosition returns null.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun PhotoEditActivity.export(action: Int): View {
        click(R.id.tv_share)
        // Runs the pending dialog transaction now so the ExportDialog and its view exist; last()
        // takes the newest if an earlier export left one attached.
        supportFragmentManager.executePendingTransactions()
        val dialog = supportFragmentManager.fragments.filterIsInstance<ExportDialog>().last()
        return dialog.requireView().findViewById<View>(action)!!.also { it.performClick() }
    }

    @Test
    fun deletingTwoOfFivePagesAtLevelOneRewritesTheParentsChildren() {
        val paths = pages(5)
        val id = insert(folder(100L, listOf(doc("子文档", 111L, paths))))
        // The Photo's time 111 and level 1 match the child document inside the folder created
        // above.
        val activity = open(id, Photo(paths.toMutableList(), "", "子文档", null, 1, 111L))
        // The first tap on tv_right enters selection with nothing chosen; in the next test a
        // second tap selects every page.
        activity.click(R.id.tv_right)
        assertEquals("已选择0项", activity.title())
        val list = activity.findViewById<RecyclerView>(R.id.ry_photo_choose)!!
        // Choosing pages 1 and 3 of 0 to 4 leaves pages 0, 2 and 4, which the stored child must
        // list in that order.
        list.item(1).findViewById<View>(R.id.iv_choose)!!.performClick()
        list.item(3).findViewById<View>(R.id.iv_choose)!!.performClick()
        assertEquals("已选择图片2张", activity.title())
        activity.click(R.id.tv_delete)
        // The title returning to the document name marks the end of the delete, and only then is
        // the record read.
        until { activity.title() == "子文档" }
        // The folder must still hold exactly one child, whose pathsJson has lost the chosen pages.
        val child = children(stored(id)!!.childrenJson).single()
        assertEquals(gson.toJson(listOf(paths[0], paths[2], paths[4])), child.pathsJson)
    }

    @Test
    fun deletingEveryPageAtLevelZeroRemovesTheRecord() {
        val paths = pages(2)
        val id = insert(doc("文档", 222L, paths))
        val activity = open(id, Photo(paths, "", "文档", null, 0, 222L))
        activity.click(R.id.tv_right)
        // The second tap selects both pages; deleting every page of a top-level document must
        // finish the screen and remove the record.
        activity.click(R.id.tv_right)
        assertEquals("已选择2项", activity.title())
        activity.click(R.id.tv_delete)
        until { activity.isFinishing }
        assertNull(stored(id))
    }

    @Test
    fun aOnePagePassportDocumentOffersAddAndCarriesItsCardType() {
        val paths = pages(1)
        // As the save stores a 证件扫描 document: the card type in the record's path.
        val id = insert(doc("证件", 666L, paths).apply { type = 1; path = "护照" })
        // The fourth Photo argument matches the record's path; the add button must be shown and
        // pass it on as cardType.
        val editor = open(id, Photo(paths, "证件扫描", "证件", "护照", 0, 666L))
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.tv_add)!!.visibility)
        editor.click(R.id.tv_add)
        assertEquals("护照", shadowOf(editor).nextStartedActivity.getStringExtra("cardType"))
    }

    @Test
    fun renamingAtLevelTwoRenamesTheGrandchild() {
        val paths = pages(1)
        // Two folders deep: the document is the only child of the folder's only child, and level 2
        // in the Photo matches that depth.
        val id = insert(folder(300L, listOf(folder(310L, listOf(doc("旧名", 333L, paths))))))
        val activity = open(id, Photo(paths, "", "旧名", null, 2, 333L))
        // Renaming is reached through the export dialog's title action, which opens an input
        // dialog.
        activity.export(R.id.tv_title)
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.et_content)!!.setText("新名")
        input.findViewById<View>(R.id.tv_confirm)!!.performClick()
        until { activity.title() == "新名" }
        // The new name must reach the grandchild inside both nested JSON strings of the top-level
        // record.
        assertEquals("新名", children(children(stored(id)!!.childrenJson).single().childrenJson).single().name)
    }

    @Test
    fun exportSavesAPdfOfThePagesSavesThemToTheAlbumAndSharesThem() {
        val paths = pages(2)
        val activity = open(insert(doc("文档", 444L, paths)), Photo(paths, "", "文档", null, 0, 444L))
        activity.export(R.id.tv_save_ben)
        until { ShadowToast.getTextOfLatestToast() == "保存本地成功" }
        // Exactly one PDF is expected in that folder of the app directory, with one page object
        // per page from ShadowPdfDocument.
        val pdf = File(StorageUtils.getAppDir(), "易转扫描").listFiles()!!.single { it.name.endsWith(".pdf") }
        assertEquals(2, Regex("/Type /Page ").findAll(pdf.readText()).count())

        activity.export(R.id.tv_save_album)
        until { ShadowToast.getTextOfLatestToast() == "保存成功" }
        // Both pages must appear as rows in the media store; use closes the cursor after counting.
        val rows = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count }
        assertEquals(2, rows)

        activity.export(R.id.tv_more)
        // Sharing starts an intent whose wrapped EXTRA_INTENT uses ACTION_SEND_MULTIPLE.
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }

    @Test
    fun editedPagesComeBackAs1009AndReplaceTheStoredOnes() {
        val paths = pages(3)
        val id = insert(doc("文档", 555L, paths))
        val editor = open(id, Photo(paths, "", "文档", null, 0, 555L))
        editor.click(R.id.tv_edit)
        val request = shadowOf(editor).nextStartedActivity
        // Across screens the page list travels as a parcel, a copy.
        val parcel = Parcel.obtain().apply { request.writeToParcel(this, 0); setDataPosition(0) }
        // The extras class loader is set to Photo's loader, so the Photo extra can be unparcelled
        // when it is read.
        val copy = Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(Photo::class.java.classLoader) }
        val choose = Robolectric.buildActivity(PhotoChooseActivity::class.java, copy).setup().get()
        // Selecting page 0 and deleting it leaves the other two, and complete must return them
        // with result code 1009.
        choose.findViewById<RecyclerView>(R.id.ry_photo)!!.item(0).findViewById<View>(R.id.iv_choose)!!.performClick()
        choose.findViewById<View>(R.id.tv_delete)!!.performClick()
        choose.findViewById<View>(R.id.tv_complete)!!.performClick()
        assertEquals(1009, shadowOf(choose).resultCode)
        // The chooser's result intent is delivered for the editor's own request, and the record's
        // paths must become the last two pages.
        shadowOf(editor).receiveResult(request, 1009, shadowOf(choose).resultIntent)
        until { stored(id)!!.pathsJson == gson.toJson(paths.drop(1)) }
    }
}
