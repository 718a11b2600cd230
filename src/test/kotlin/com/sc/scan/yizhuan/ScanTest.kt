/*
 * Exercises the camera, album, photo detail and folder save screens under Robolectric with native
 * graphics, so saved pages are real bitmaps whose pixels can be counted. A test builds
 * CameraScanActivity from an intent whose extras (contentType, isagin, isSelectorqNumber,
 * cardType) choose the mode. It then clicks views, idles the main looper and reads the started or
 * result intents, which carry a Photo under "photos". FakeMedia feeds the album its paths from a
 * companion list that the test fills before the album is built. Tests that save first clear the
 * record table, then read the stored DocumentItem back through the DAO.
 */
package com.sc.scan.yizhuan

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.db.record.DocumentItem
import com.braleria.app.ui.edit.PhotoDetailActivity
import com.braleria.app.ui.edit.PhotoEditActivity
import com.dalmebex.odosl.wkskds.camera.CameraScanActivity
import com.dalmebex.odosl.wkskds.camera.PhotoSelectActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pellenex.fjskks.fpskkd.AppDatabase
import com.pellenex.fjskks.fpskkd.Photo
import com.sc.scan.yizhuan.server.StandInServers
import com.widget.popup.folder.FolderSaveDialog
import com.solritor.list.adapter.FolderAdapter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** MediaStore's image rows, as the album reads them. */
class FakeMedia : ContentProvider() {
    override fun onCreate() = true
    /**
     * Projection, selection and order are ignored. Every query returns one DATA column with each
     * path in rows, in list order, and stores the cursor in last so a test can check whether the
     * reader closed it.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { rows.forEach { addRow(arrayOf(it)) } }.also { last = it }
    override fun getType(uri: Uri): String? = null
    /**
     * Writes are not supported: insert returns no uri, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        /**
         * Shared across every test in the JVM, so a test clears it before adding rows.
         */
        val rows = mutableListOf<String>()
        /**
         * Only the most recent cursor is kept, and each query replaces it.
         */
        var last: MatrixCursor? = null
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanTest {
    /**
     * The Robolectric application, used as the context for intents, permission grants and cache
     * files.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun grant() {
        // Granted on the shadow application before each test, so the screens run as if the user
        // had already allowed camera and storage access.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Samples every second column and row, so a 100 by 100 page checks 50 × 50 = 2500 pixels. A
     * pixel counts when red exceeds green by more than 20: (200, 150) counts and (200, 190) does
     * not.
     */
    private fun redPixels(path: String): Int {
        val page = BitmapFactory.decodeFile(path)
        var n = 0
        for (x in 0 until page.width step 2) for (y in 0 until page.height step 2) {
            val c = page.getPixel(x, y)
            if (Color.red(c) - Color.green(c) > 20) n++
        }
        return n
    }

    /**
     * setClass sets the component, so callers pass intents that carry only extras. setup runs the
     * activity through create, start and resume.
     */
    private fun camera(intent: Intent) =
        Robolectric.buildActivity(CameraScanActivity::class.java, intent.setClass(app, CameraScanActivity::class.java)).setup().get()

    /**
     * RecyclerView binds view holders only during layout, so the list is measured and laid out at
     * 1080 by 1920 before the holder is fetched. With id 0 the whole row is clicked, and any other
     * id clicks that child view. Idling the looper afterwards runs any posted work.
     */
    private fun RecyclerView.clickItem(position: Int, id: Int = 0) {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        val item = findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == 0) item else item.findViewById<View>(id)!!).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun watermarkScanTakesAPictureAndTilesTheTextOnIt() {
        // As Home's 添加水印 opens it: contentType 9 only.
        val camera = camera(Intent().putExtra("contentType", 9))
        // In contentType 9 the shutter starts PhotoDetailActivity with a single page.
        camera.findViewById<View>(R.id.iv_take_photo)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(camera).nextStartedActivity
        assertEquals(PhotoDetailActivity::class.java.name, next.component!!.className)
        val photo = next.getParcelableExtra<Photo>("photos")!!
        assertEquals("添加水印", photo.title)
        val page = photo.paths!!.single()
        // The fresh page has no red pixels, so any later count above zero comes from drawn text.
        assertEquals(0, redPixels(page))

        // An empty text draws nothing.
        Robolectric.buildActivity(PhotoDetailActivity::class.java, next).setup()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm)!!.performClick()
        assertEquals(0, redPixels(page))
        // A second detail activity on the same intent opens a fresh input dialog. Confirming with
        // text redraws the same file, so its red count rises above zero.
        val detail = Robolectric.buildActivity(PhotoDetailActivity::class.java, next).setup().get()
        val ask = ShadowDialog.getLatestDialog()
        ask.findViewById<EditText>(R.id.et_content)!!.setText("仅供办理业务使用")
        ask.findViewById<View>(R.id.tv_confirm)!!.performClick()
        assertTrue(redPixels(page) > 0)

        // No folders yet: 保存 stores it at the top level and opens it in the editor.
        val dao = AppDatabase.getInstance().getRecordDao()
        // Every stored document is deleted first, so the save dialog finds no folders.
        runBlocking { dao.getAllDocuments().forEach { dao.deleteDocument(it) } }
        detail.findViewById<View>(R.id.tv_save)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The save dialog is a fragment on the detail activity, and single() fails if none or more
        // than one is attached.
        val save = detail.supportFragmentManager.fragments.filterIsInstance<FolderSaveDialog>().single()
        save.requireView().findViewById<View>(R.id.tv_save)!!.performClick()
        // The id is read only after until returns with a start pending. peek leaves that start
        // queued for nextStartedActivity.
        until { shadowOf(detail).peekNextStartedActivity() != null }
        val id = shadowOf(detail).nextStartedActivity.getIntExtra("id", 0)
        // The stored record takes the camera's contentType 9 as its type.
        assertEquals(9, runBlocking { dao.getDocument(id) }!!.type)
    }

    @Test
    fun flashAndGridTogglesSwapTheirIcons() {
        val camera = camera(Intent().putExtra("contentType", 0))
        val light = camera.findViewById<ImageView>(R.id.iv_cameta_light)!!
        // createdFromResId tells which resource the drawable was loaded from, so each click is
        // checked to swap between the on and off icons.
        light.performClick()
        assertEquals(R.mipmap.ic_camera_light_on, shadowOf(light.drawable).createdFromResId)
        light.performClick()
        assertEquals(R.mipmap.ic_camera_light_off, shadowOf(light.drawable).createdFromResId)
        val grid = camera.findViewById<ImageView>(R.id.iv_cameta_gril)!!
        grid.performClick()
        assertEquals(R.mipmap.ic_camera_grid_on, shadowOf(grid.drawable).createdFromResId)
        // The grid overlay's visibility follows the grid icon, shown when on and gone when off.
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.gridview)!!.visibility)
        grid.performClick()
        assertEquals(R.mipmap.ic_camera_grid_off, shadowOf(grid.drawable).createdFromResId)
        assertEquals(View.GONE, camera.findViewById<View>(R.id.gridview)!!.visibility)
    }

    @Test
    fun switchingFunctionWithPagesTakenAsksFirst() {
        val camera = camera(Intent().putExtra("contentType", 0))
        val tabs = camera.findViewById<TabLayout>(R.id.tab_function)!!
        val finish = camera.findViewById<TextView>(R.id.tv_finish)!!
        // After rb_take_more and one shutter, tv_finish shows the page count in brackets.
        camera.findViewById<View>(R.id.rb_take_more)!!.performClick()
        camera.findViewById<View>(R.id.iv_take_photo)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("完成(1)", finish.text)
        // Cancel goes back to the tab shown before; confirm drops the page and shows 证件扫描's card types.
        tabs.getTabAt(1)!!.select()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancle)!!.performClick()
        assertEquals(0, tabs.selectedTabPosition)
        assertEquals("完成(1)", finish.text)
        tabs.getTabAt(1)!!.select()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm)!!.performClick()
        assertEquals("完成", finish.text)
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.ry_card_type)!!.visibility)
        // No card tapped: the one shown as chosen, the first, is carried with the page.
        camera.findViewById<View>(R.id.iv_take_photo)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The card type's name travels in the Photo's path field, not as a file path.
        assertEquals("银行卡", shadowOf(camera).nextStartedActivity.getParcelableExtra<Photo>("photos")!!.path)
    }

    @Test
    fun pagesForAnOpenDocumentGoBackAs601AndAlbumPagesGoOnToBeSaved() {
        // As PhotoEditActivity's tv_add opens it: room for one more page.
        val adding = camera(Intent().putExtra("contentType", 0).putExtra("isagin", 2)
            .putExtra("isSelectorqNumber", 1).putExtra("cardType", "身份证"))
        // With isagin 2 and room for one page, the first shutter finishes the camera with result
        // 601 and the page in its result intent, rather than starting a detail screen.
        adding.findViewById<View>(R.id.iv_take_photo)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(601, shadowOf(adding).resultCode)
        val added = shadowOf(adding).resultIntent.getParcelableExtra<Photo>("photos")!!
        // A non-empty file shows that the page was written to disk.
        assertTrue(File(added.paths!!.single()).length() > 0)

        val scan = camera(Intent().putExtra("contentType", 0))
        // The album is started for result with request code 700. receiveResult then plays back an
        // answer with result code 701 that carries the page from the first half.
        scan.findViewById<View>(R.id.iv_album)!!.performClick()
        val album = shadowOf(scan).nextStartedActivityForResult
        assertEquals(700, album.requestCode)
        assertEquals(PhotoSelectActivity::class.java.name, album.intent.component!!.className)
        shadowOf(scan).receiveResult(album.intent, 701, Intent().putExtra("photos", added))
        // The album's pages are passed on unchanged to the detail screen that starts next.
        val detail = shadowOf(scan).nextStartedActivity
        assertEquals(added.paths, detail.getParcelableExtra<Photo>("photos")!!.paths)
    }

    @Test
    // Instrumented, the album reads Robolectric's clock, which stands still while it copies.
    @Config(instrumentedPackages = ["com.dalmebex.odosl.wkskds.camera"])
    fun albumPicksUpToTheCardTypesLimitAndReturnsCopies() {
        // Registers FakeMedia under the MediaStore authority, so the album's queries are answered
        // from rows.
        Robolectric.setupContentProvider(FakeMedia::class.java, MediaStore.AUTHORITY)
        FakeMedia.rows.clear()
        // Writes three real JPEGs of widths 8, 16 and 24, so each file's bytes differ, then adds a
        // fourth path whose file is never written.
        repeat(3) {
            val f = File(app.cacheDir, "album$it.jpg")
            f.outputStream().use { out -> Bitmap.createBitmap(8 + it * 8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out) }
            FakeMedia.rows.add(f.path)
        }
        FakeMedia.rows.add(File(app.cacheDir, "gone.jpg").path)
        val album = Robolectric.buildActivity(PhotoSelectActivity::class.java, Intent(app, PhotoSelectActivity::class.java)
            .putExtra("contentType", 1).putExtra("cardType", "身份证")).setup().get()
        val list = album.findViewById<RecyclerView>(R.id.rv_photo_album)!!
        // Four rows come back but only three are listed, so the row whose file does not exist is
        // left out. The cursor is closed once it has been read.
        assertEquals(3, list.adapter!!.itemCount)
        assertTrue(FakeMedia.last!!.isClosed)
        // Next with nothing chosen only shows a toast.
        album.findViewById<View>(R.id.tv_next_step)!!.performClick()
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())

        // The third choice is refused with a toast, and the counter stays at 2.
        list.clickItem(0, R.id.iv_photo_choose)
        list.clickItem(1, R.id.iv_photo_choose)
        list.clickItem(2, R.id.iv_photo_choose)
        assertEquals("最多支持选择2张", ShadowToast.getTextOfLatestToast())
        assertEquals("已选择图片2张", album.findViewById<TextView>(R.id.tv_selector_number)!!.text)

        album.findViewById<View>(R.id.tv_next_step)!!.performClick()
        // The result is read only after until returns on isFinishing.
        until { album.isFinishing }
        assertEquals(701, shadowOf(album).resultCode)
        val photo = shadowOf(album).resultIntent.getParcelableExtra<Photo>("photos")!!
        assertEquals("证件扫描", photo.title)
        assertEquals("身份证", photo.path)
        assertEquals(2, photo.paths!!.size)
        // None of the returned paths points into cacheDir, where the picked originals live, so the
        // album returns copies.
        assertTrue(photo.paths!!.none { it.startsWith(app.cacheDir.path) })
        // One copy per chosen image, each holding its own image.
        assertEquals(FakeMedia.rows.take(2).map { File(it).readText() }.toSet(), photo.paths!!.map { File(it).readText() }.toSet())
    }

    @Test
    fun savingIntoFoldersMadeInTheSaveDialogStoresTheDocumentThereAndOpensTheEditor() {
        // Home's 红酒识别: shutter, the recognition server's answer is shown, then the page is saved
        // and opened in the editor.
        val server = StandInServers.start(0)
        val camera = camera(Intent().putExtra("contentType", 2))
        camera.findViewById<View>(R.id.iv_take_photo)!!.performClick()
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        server.stop(0)
        val result = ShadowDialog.getLatestDialog()
        // Only the prefix of the dialog text is checked.
        assertTrue(result.findViewById<TextView>(R.id.tv_content)!!.text.startsWith("redWine: "))
        result.findViewById<View>(R.id.tv_confirm)!!.performClick()
        val photo = shadowOf(camera).nextStartedActivity.getParcelableExtra<Photo>("photos")!!
        val dao = AppDatabase.getInstance().getRecordDao()
        // The record table is emptied so that every folder the test sees is one it creates.
        runBlocking { dao.getAllDocuments().forEach { dao.deleteDocument(it) } }
        lateinit var detail: PhotoDetailActivity
        // Each call builds a new detail activity for the same photo, replaces detail so that
        // saved() reads from it, and returns the single save dialog attached.
        fun saveDialog(): FolderSaveDialog {
            detail = Robolectric.buildActivity(PhotoDetailActivity::class.java, Intent(app, PhotoDetailActivity::class.java)
                .putExtra("photos", photo).putExtra("contentType", 2)).setup().get()
            detail.findViewById<View>(R.id.tv_save)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return detail.supportFragmentManager.fragments.filterIsInstance<FolderSaveDialog>().single()
        }
        fun FolderSaveDialog.tap(id: Int) = requireView().findViewById<View>(id)!!.performClick()
        // The row index is looked up by name in displayList when mode is 0, and in childList
        // otherwise, so the click follows the level the dialog is showing.
        fun FolderSaveDialog.enter(name: String) = requireView().findViewById<RecyclerView>(R.id.ry_save_index)!!
            .clickItem((if (mode == 0) displayList else childList).indexOfFirst { it.name == name })
        // Opens the name input through tv_new_create and confirms the given name. It returns once
        // until sees no progress dialog attached, and a null progressDialog counts as done.
        fun FolderSaveDialog.newFolder(name: String) {
            tap(R.id.tv_new_create)
            val input = ShadowDialog.getLatestDialog()
            input.findViewById<EditText>(R.id.et_content)!!.setText(name)
            input.findViewById<View>(R.id.tv_confirm)!!.performClick()
            until { (progressDialog?.isAdded ?: false) == false }
        }
        val type = object : TypeToken<List<DocumentItem>>() {}.type
        fun children(item: DocumentItem) = Gson().fromJson<List<DocumentItem>>(item.childrenJson, type)
        /** The editor opened on the save, and the root record it names. */
        fun saved(): Pair<Intent, DocumentItem> {
            // Checks that the started activity is the editor, then loads the record named by its
            // id extra. A missing extra reads as 0.
            until { shadowOf(detail).peekNextStartedActivity() != null }
            val editor = shadowOf(detail).nextStartedActivity
            assertEquals(PhotoEditActivity::class.java.name, editor.component!!.className)
            return editor to runBlocking { dao.getDocument(editor.getIntExtra("id", 0)) }!!
        }

        var dialog = saveDialog()
        // An empty name is refused with a toast and creates no folder.
        dialog.newFolder("")
        assertEquals("文件夹名称不能为空", ShadowToast.getTextOfLatestToast())
        for (name in listOf("票据", "合同")) {
            dialog.newFolder(name)
            // Each folder must be listed before the next is made, so both end up at the top level.
            until { dialog.displayList.any { it.name == name } }
        }
        dialog.enter("票据")
        // Made while inside 票据, so it becomes a child of 票据.
        dialog.newFolder("发票")
        // Listed at once.
        val folders = dialog.requireView().findViewById<RecyclerView>(R.id.ry_save_index)!!
        // The new subfolder shows in the adapter without leaving the level and entering it again.
        assertEquals(listOf("发票"), (folders.adapter as FolderAdapter).data.map { it.name })
        // Back, into the empty 合同: it holds the document alone, nothing of 票据's.
        dialog.tap(R.id.tv_back_level)
        dialog.enter("合同")
        dialog.tap(R.id.tv_save)
        val contract = saved().second
        assertEquals("合同", contract.name)
        // 合同 holds only the saved photo, so none of 票据's entries leak into it.
        assertEquals(listOf(photo.name), children(contract).map { it.name })

        // The subfolder made in the dialog is a folder as the Documents tab makes one (type 0, level 1).
        dialog = saveDialog()
        dialog.enter("票据")
        dialog.enter("发票")
        dialog.tap(R.id.tv_save)
        val (editor, root) = saved()
        assertEquals(2, editor.getParcelableExtra<Photo>("photos")!!.type)
        // saved() returns the root record 票据, even though the document went two levels down.
        assertEquals("票据", root.name)
        val sub = children(root).single { it.name == "发票" }
        assertEquals(0 to 1, sub.type to sub.level)
        val doc = children(sub).single()
        assertEquals(photo.name, doc.name)
        assertEquals(2, doc.type)
        // The saved document's modifyTime is taken from photo.id, and its pathsJson is the Gson
        // encoding of photo.paths.
        assertEquals(photo.id, doc.modifyTime)
        assertEquals(Gson().toJson(photo.paths), doc.pathsJson)

        val edit = Robolectric.buildActivity(PhotoEditActivity::class.java, editor).setup().get()
        // The editor loads its record after creation, so the title and page count are checked only
        // once currentFile has a value.
        until { edit.viewModel.currentFile.value != null }
        assertEquals(photo.name, edit.findViewById<TextView>(R.id.tv_title)!!.text)
        assertEquals(1, edit.findViewById<RecyclerView>(R.id.ry_photo)!!.adapter!!.itemCount)
        assertFalse(edit.isFinishing)
    }
}
