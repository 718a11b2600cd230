/*
 * Runs one PhotoViewModel from Koin's global context through insert, page query, update, single
 * query and delete against the shared database. Each call's result is awaited before the next
 * call. The ids that come back from insertedId are written onto the items, so the later update,
 * query and delete calls reach the stored rows.
 */
package com.sc.scan.yizhuan

import app.data.db.record.DocumentItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telvevel.oxmdj.photo.PhotoViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhotoViewModelTest {

    @Test
    fun recordsGoThroughTheViewModelKoinGives() {
        // The database is a process-wide singleton: start from an empty table whatever ran before.
        kotlin.concurrent.thread { com.pellenex.fjskks.fpskkd.AppDatabase.getInstance().clearAllTables() }.join()
        val vm = GlobalContext.get().get<PhotoViewModel>()
        val folder = DocumentItem().apply { isFolder = true; name = "文件夹"; modifyTime = 1000L }
        vm.insertFile(folder, "complate_insert_flod")
        // The awaited id is narrowed to Int and kept on the folder, so that updateFile and
        // queryFile address this row.
        folder.id = vm.insertedId.await()!!.toInt()
        val doc = DocumentItem().apply { name = "文档"; modifyTime = 2000L; pathsJson = "[\"a.jpg\"]" }
        vm.insertFile(doc, "save_id_insert")
        doc.id = vm.insertedId.await()!!.toInt()

        vm.queryFilePage()
        // The document (modifyTime 2000) is expected before the folder (modifyTime 1000) in the
        // first page.
        assertEquals(listOf("文档", "文件夹"), vm.fileResult.await()!!.map { it.name })

        // A child written into the folder's childrenJson is read back from it.
        val child = DocumentItem().apply { name = "子文档"; modifyTime = 3000L; pathsJson = "[\"c.jpg\"]" }
        folder.childrenJson = Gson().toJson(listOf(child))
        vm.updateFile(folder, "complate_update_fold")
        assertEquals("complate_update_fold", vm.updateResult.await())
        vm.queryFile(folder.id)
        val stored = vm.currentFile.await()!!
        // childrenJson holds a JSON list, so a TypeToken keeps the element type as DocumentItem
        // when it is decoded.
        val children: List<DocumentItem> = Gson().fromJson(stored.childrenJson, object : TypeToken<List<DocumentItem>>() {}.type)
        assertEquals(3000L, children[0].modifyTime)
        assertEquals("[\"c.jpg\"]", children[0].pathsJson)
        assertEquals("子文档", children[0].name)

        vm.deleteFile(doc, "complate_deleta_fifle")
        assertEquals("complate_deleta_fifle", vm.statusMessage.await())
        vm.queryFile(doc.id)
        // A query for the deleted document's id yields null.
        assertNull(vm.currentFile.await())
    }
}
