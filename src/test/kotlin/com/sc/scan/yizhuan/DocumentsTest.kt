/*
 * Drives the document list screen against the app's Room database. Records are stored directly
 * through the record DAO, and DocumentListFragment is added to a HostActivity. Each test then taps
 * rows, fragment dialogs and the follow-up activities built from the intents the host started.
 * Background work is waited for with until or by idling the main looper, and tap lets delayed
 * posts run so the next lookup sees the new state. MediaFiles answers media queries with one PDF
 * row, giving the import screen something to list.
 */
package com.sc.scan.yizhuan

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.data.db.record.DocumentItem
import app.util.image.getStoragePermissions
import com.braleria.app.ui.edit.DocumentActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.pellenex.fjskks.fpskkd.AppDatabase
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.selbenor.CommonDialogBase
import com.solmevio.module.ui.search.DocumentListFragment
import com.solmevio.module.ui.search.DocumentSearchActivity
import com.solmevio.module.ui.search.PhotoPreviewActivity
import com.solritor.jsjsk.dkssl.DocumentAdapter
import com.solritor.jsjsk.dkssl.FileListAdapter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** MediaStore's files table as DocumentEntity queries it: one PDF. */
class MediaFiles : ContentProvider() {
    override fun onCreate() = true
    /**
     * Every query returns the same single row, whatever its projection, selection or order: the
     * path of pdf, a size of 4 and a title. pdf must therefore be assigned before the provider is
     * first queried.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf("_data", "_size", "title")).apply { addRow(arrayOf(pdf.path, 4L, "报告")) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    companion object { lateinit var pdf: File }
}

@RunWith(RobolectricTestRunner::class)
class DocumentsTest {
    /**
     * This is a getter, so each use asks the database singleton again.
     */
    private val dao get() = AppDatabase.getInstance().getRecordDao()
    private lateinit var host: HostActivity
    private lateinit var list: DocumentListFragment

    /**
     * The database is not cleared between tests by this class, so every record is deleted first.
     * Each test then sees only the records it stores itself.
     */
    @Before
    fun emptyDatabase() = runBlocking { dao.getAllDocuments().forEach { dao.deleteDocument(it) } }

    private fun records() = runBlocking { dao.getAllDocuments() }
    /**
     * Every record gets two page paths, which is what the preview later counts. level gives its
     * depth inside folders.
     */
    private fun doc(name: String, time: Long, type: Int = 0, level: Int = 0) = DocumentItem().apply {
        this.name = name; modifyTime = time; this.type = type; this.level = level; pathsJson = "[\"/a.jpg\",\"/b.jpg\"]"
    }
    private fun folder(name: String, time: Long, vararg children: DocumentItem) = DocumentItem().apply {
        // Children are stored as JSON inside the folder's own record, not as separate rows, so the
        // DAO returns only top-level items.
        this.name = name; modifyTime = time; isFolder = true; childrenJson = Gson().toJson(children)
    }
    private fun store(vararg items: DocumentItem) = runBlocking { items.forEach { dao.insertDocument(it) } }

    private fun openList() {
        host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        list = DocumentListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        // The list loads once when created and again when resumed; both may land before this
        // observer comes, which then sees one value.
        var loads = 0
        list.viewModel.fileResult.observeForever { loads++ }
        until { loads >= 1 }
        // After the first load, it waits up to about a second for the second one, so that load has
        // landed before the test reads the rows.
        repeat(100) { if (loads < 2) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
    }

    private fun <T : View> view(id: Int): T = list.requireView().v(id)
    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> Dialog.v(id: Int): T = findViewById<T>(id)!!
    /** Taps like a user: the screen settles (its next frames run) before the next tap. */
    private fun tap(v: View) {
        v.performClick()
        // idleFor also moves the clock 100 ms forward, so posts delayed by up to that much run as
        // well as those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
    private fun click(id: Int) = tap(view(id))
    private fun adapter() = view<RecyclerView>(R.id.rv_document).adapter as DocumentAdapter
    private fun names() = adapter().data.map { it.name }
    /**
     * A RecyclerView creates rows only during layout. Measuring and laying it out at 1080 by 1920
     * binds the visible positions, so the view holder can be found.
     */
    private fun row(rv: RecyclerView, i: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }
    private fun row(i: Int) = row(view(R.id.rv_document), i)
    /**
     * Fills et_content in the latest dialog and confirms it. It serves both the new-folder prompt
     * and the rename prompt.
     */
    private fun input(text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.v<EditText>(R.id.et_content).setText(text)
        tap(dialog.v<View>(R.id.tv_confirm))
    }
    /**
     * Fragment dialogs are found by tag in the list's child fragment manager.
     */
    private fun dialogFragment(tag: String) = list.childFragmentManager.findFragmentByTag(tag) as CommonDialogBase

    @Test
    fun foldersAndRecordsListNewestFirstEnterAndPreview() {
        openList()
        assertTrue(adapter().hasEmptyView())
        click(R.id.iv_add_fold)
        input("合同")
        until { names() == listOf("合同") }
        val stored = records().single()
        assertTrue(stored.isFolder)
        // The save flow puts a page set into the folder, and a red-wine record at the root.
        stored.childrenJson = Gson().toJson(listOf(doc("发票", 5, level = 1)))
        runBlocking { dao.updateDocument(stored) }
        // Its modifyTime is one greater than the folder's, so with newest first "红酒" sorts ahead
        // of "合同".
        store(doc("红酒", stored.modifyTime!! + 1, type = 2))
        view<SmartRefreshLayout>(R.id.sry_content).autoRefresh()
        until { names() == listOf("红酒", "合同") }

        // Tapping a folder row lists its children. Going back a level hides tv_back_level and
        // restores the root list.
        tap(row(1))
        assertEquals(listOf("发票"), names())
        click(R.id.tv_back_level)
        assertEquals(View.GONE, view<View>(R.id.tv_back_level).visibility)
        assertEquals(listOf("红酒", "合同"), names())

        // Tapping a record starts the preview. Built from the captured intent, the preview shows
        // the record's name and one cell per page path, two here.
        tap(row(0))
        val intent = shadowOf(host).nextStartedActivity
        val preview = Robolectric.buildActivity(PhotoPreviewActivity::class.java, intent).setup().get()
        assertEquals("红酒", preview.v<TextView>(R.id.tv_title).text.toString())
        assertEquals(2, preview.v<RecyclerView>(R.id.rv_photo).adapter!!.itemCount)
    }

    @Test
    fun sortChooseTwoAndDeleteThem() {
        store(doc("a", 1), doc("bb", 3), doc("ccc", 2))
        openList()
        // Modify times of 1, 3 and 2 give the newest-first order bb, ccc, a, and rb_sort_z then
        // reorders the list to ccc, bb, a.
        assertEquals(listOf("bb", "ccc", "a"), names())
        click(R.id.iv_sort)
        tap(dialogFragment("sortDialog").requireView().v<View>(R.id.rb_sort_z))
        assertEquals(listOf("ccc", "bb", "a"), names())

        // The two last rows: deleting them must not show the progress dialog twice.
        tap(row(1).v<View>(R.id.iv_choose))
        tap(row(2).v<View>(R.id.iv_choose))
        // With two rows chosen, the bottom action bar appears and tv_rename is hidden.
        assertEquals(View.VISIBLE, view<View>(R.id.ly_buttom_action).visibility)
        assertEquals(View.GONE, view<View>(R.id.tv_rename).visibility)
        click(R.id.tv_delete)
        tap(ShadowDialog.getLatestDialog().v<View>(R.id.tv_confirm))
        // Deletion is asynchronous, so the test waits on the database before checking the list.
        until { records().map { it.name } == listOf("ccc") }
        assertEquals(listOf("ccc"), names())

        // A record without pages is not shown, also in a row that showed another record.
        records().single().let { it.pathsJson = null; runBlocking { dao.updateDocument(it) } }
        view<SmartRefreshLayout>(R.id.sry_content).autoRefresh()
        // It waits for the list to hold the record without pages; its row's ll_document is then
        // GONE.
        until { adapter().data.single().pathsJson == null }
        assertEquals(View.GONE, row(0).v<View>(R.id.ll_document).visibility)
    }

    @Test
    fun renameInsideAFolderThenRenameAndDeleteTheFolder() {
        store(folder("资料", 1, doc("旧名", 2, level = 1)))
        openList()
        // Inside the folder, the only record is chosen and renamed. The new name lands in the
        // folder's childrenJson, because the child has no row of its own.
        tap(row(0))
        tap(row(0).v<View>(R.id.iv_choose))
        click(R.id.tv_rename)
        input("新名")
        until { records().single().childrenJson!!.contains("新名") }

        click(R.id.tv_back_level)
        tap(row(0).v<View>(R.id.iv_more))
        val more = dialogFragment("moreFoldDialog")
        // The more dialog shows the folder's child count, "1项" for one child.
        assertEquals("1项", more.requireView().v<TextView>(R.id.tv_size).text.toString())
        tap(more.requireView().v<View>(R.id.tv_rename))
        input("档案")
        until { records().single().name == "档案" }
        tap(row(0).v<View>(R.id.iv_more))
        tap(dialogFragment("moreFoldDialog").requireView().v<View>(R.id.tv_delete))
        // Deleting the folder from the more dialog removes its record, children included, which
        // leaves the table empty.
        until { records().isEmpty() }
    }

    @Test
    fun searchFindsATitleTwoLevelsDeepAndDeletesIt() {
        // The level-2 record sits in the childrenJson of "二级", which itself sits in the
        // childrenJson of "一级".
        store(folder("一级", 1, folder("二级", 2, doc("深处的报告", 3, level = 2))), doc("报告", 4))
        openList()
        click(R.id.iv_search)
        val box = view<EditText>(R.id.et_search_content)
        // An empty query shows a toast. A non-empty one starts DocumentSearchActivity, which is
        // built here from the captured intent.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast())
        box.setText("深处")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        val search = Robolectric.buildActivity(DocumentSearchActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val found = search.v<RecyclerView>(R.id.rv_document).adapter as DocumentAdapter
        until { found.data.map { it.name } == listOf("深处的报告") }
        // A refresh searches once: the searches before it do not run again.
        var runs = 0
        found.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { runs++ } })
        search.v<SmartRefreshLayout>(R.id.sry_content).autoRefresh()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(1, runs)
        // Deleting the last row of the results.
        tap(row(search.v(R.id.rv_document), 0).v<View>(R.id.iv_choose))
        tap(search.v(R.id.tv_delete))
        tap(ShadowDialog.getLatestDialog().v<View>(R.id.tv_confirm))
        // Deleting the result rewrites the nested childrenJson held by the top folder, and the
        // result list is then empty.
        until { !records().single { it.isFolder }.childrenJson!!.contains("深处的报告") }
        assertTrue(found.data.isEmpty())
    }

    @Test
    fun importAPdfFromMediaStoreAndOpenIt() {
        // FileProvider keeps the roots of the first test that asked in a static cache; each test has
        // its own files folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        MediaFiles.pdf = File(RuntimeEnvironment.getApplication().filesDir, "报告.pdf").apply { writeText("%PDF") }
        // It is registered under the authority "media", so the content resolver sends MediaStore
        // queries to MediaFiles.
        Robolectric.setupContentProvider(MediaFiles::class.java, "media")
        // The storage permissions are granted up front, so the import path runs without a request
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*getStoragePermissions())
        openList()
        click(R.id.iv_lead_in)
        val import = Robolectric.buildActivity(DocumentActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val files = import.v<RecyclerView>(R.id.recycler_view)
        val shown = files.adapter as FileListAdapter
        until { shown.data.size == 1 }
        // The row of a file in a folder with a dot in its name: its own extension, the PDF icon.
        assertEquals("报告.pdf", row(files, 0).v<TextView>(R.id.tv_filename).text.toString())
        assertEquals(R.mipmap.iv_file_pdf, shadowOf(row(files, 0).v<ImageView>(R.id.iv_cover).drawable).createdFromResId)
        val tabs = import.v<TabLayout>(R.id.tab_type)
        // Tab 2 lists nothing for this PDF, and tab 1 lists it again. Tapping its row imports the
        // file and finishes the import activity.
        tabs.getTabAt(2)!!.select()
        assertTrue(shown.data.isEmpty())
        tabs.getTabAt(1)!!.select()
        tap(row(files, 0))
        until { import.isFinishing }
        val record = records().single()
        // The record the import stored carries type 6 and documentType "4".
        assertEquals(6, record.type)
        assertEquals("4", record.documentType)

        view<SmartRefreshLayout>(R.id.sry_content).autoRefresh()
        until { names() == listOf("报告") }
        // Back in the list, the record shows as PDF with the PDF icon. Tapping it starts a viewer
        // intent with the PDF MIME type.
        assertEquals("PDF", row(0).v<TextView>(R.id.tv_document_type).text.toString())
        assertEquals(R.mipmap.iv_file_pdf, shadowOf(row(0).v<ImageView>(R.id.iv_pic).drawable).createdFromResId)
        tap(row(0))
        val open = shadowOf(host).nextStartedActivity
        assertEquals("application/pdf", open.type)
        // The viewer may read the file.
        assertTrue(open.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
