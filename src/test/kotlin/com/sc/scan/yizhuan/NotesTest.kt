/*
 * Robolectric tests for the notes tab FifthTabFragment, hosted in a bare FragmentActivity. open
 * taps a view and builds AddNotebookActivity from the intent that tap started. pick opens the
 * picture dialog from that screen and taps grid cells, and save fills in the title and content and
 * taps save. The tests check that added and edited notes appear in the tab's list and in
 * NotebookRepository with ids 1, 2 and 3. They also check that empty fields and an empty picture
 * choice are refused with toasts.
 */
package com.sc.scan.yizhuan

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.activity.ActivityManager
import app.feature.core.main.notebook.NotebookPictureFragment
import com.app.notes.module.notebook.AddNotebookActivity
import com.dalmebex.odosl.wkskds.nosknk.FifthTabFragment
import core.data.common.shared.notebook.NotebookRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotesTest {
    private lateinit var host: FragmentActivity

    @Before
    fun openTab() {
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ActivityManager.getInstance().pushActivity(host)
        // commitNow attaches the tab synchronously, so its list and add button exist before any
        // test runs.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FifthTabFragment()).commitNow()
        ShadowLooper.idleMainLooper()
    }

    private fun list(): RecyclerView = host.findViewById<RecyclerView>(R.id.recycler_notebook)!!

    /** Taps [view] in the tab (the add button or a row) and opens the screen it starts. */
    private fun open(view: View): AddNotebookActivity {
        view.performClick()
        // Each open consumes one started intent, so the add button and a row tap can be followed
        // in turn.
        return Robolectric.buildActivity(AddNotebookActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun openNew() = open(host.findViewById(R.id.tv_notebook_add)!!)

    /** Opens the picker and taps the pictures at [positions]; gives the picker. */
    private fun pick(screen: AddNotebookActivity, vararg positions: Int): NotebookPictureFragment {
        screen.findViewById<View>(R.id.iv_notebook_picture_add)!!.performClick()
        ShadowLooper.idleMainLooper()
        // The picker is fetched as the latest shown dialog and cast, so the cast fails if some
        // other dialog was shown last.
        val picker = ShadowDialog.getLatestDialog() as NotebookPictureFragment
        val grid = picker.findViewById<RecyclerView>(R.id.recycler_notebook_picture)!!
        positions.forEach {
            // The looper is drained after each tap, so a selection change applies before the next
            // cell is tapped.
            grid.findViewHolderForAdapterPosition(it)!!.itemView.performClick()
            ShadowLooper.idleMainLooper()
        }
        return picker
    }

    private fun save(screen: AddNotebookActivity, title: String, content: String) {
        screen.findViewById<EditText>(R.id.et_add_notebook_title)!!.setText(title)
        screen.findViewById<EditText>(R.id.et_add_notebook_content)!!.setText(content)
        screen.findViewById<View>(R.id.tv_add_notebook_save)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun addAndEditNotebooksFromTheNotesTab() {
        val add = openNew()
        // Picking cell 2 and saving must close into the form with the picture shown; the
        // repository later reports R.drawable.anhui5 for this note.
        pick(add, 2).findViewById<View>(R.id.tv_notebook_picture_save)!!.performClick()
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.iv_notebook_picture_show)!!.visibility)
        save(add, "买菜", "西红柿")
        assertTrue(add.isFinishing)
        save(openNew(), "第二条", "内容")
        // Row 0 still holds the first note after a second one is saved, so new notes go after
        // existing ones.
        val row = list().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("买菜", row.findViewById<TextView>(R.id.tv_notebook_title)!!.text.toString())

        // Tapping a row opens the same screen filled with that note; saving it edits the note
        // instead of adding one, as the ids 1, 2, 3 below show.
        val edit = open(row)
        assertEquals("西红柿", edit.findViewById<EditText>(R.id.et_add_notebook_content)!!.text.toString())
        save(edit, "买水果", "苹果")
        // A second drain lets the list refresh after the edit before the row is read.
        ShadowLooper.idleMainLooper()
        val titleView = list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_notebook_title)!!
        assertEquals("买水果", titleView.text.toString())
        save(openNew(), "第三条", "内容")
        val saved = NotebookRepository.getAll()
        // Three saves give ids 1 to 3 in insertion order, with the edited title kept on id 1.
        assertEquals(listOf(1, 2, 3), saved.map { it.id })
        assertEquals(listOf("买水果", "第二条", "第三条"), saved.map { it.title })
        assertEquals(R.drawable.anhui5, saved[0].picture.id)
    }

    @Test
    fun emptyFieldsAndNoPictureAreRefused() {
        val add = openNew()
        // The save button starts disabled, yet save() still clicks it: performClick calls the
        // listener even on a disabled view, so the toasts below come from the screen's own checks.
        assertFalse(add.findViewById<View>(R.id.tv_add_notebook_save)!!.isEnabled)
        save(add, "", "内容")
        assertEquals("请编辑云签标题", ShadowToast.getTextOfLatestToast())
        save(add, "标题", "")
        assertEquals("请编辑云签内容", ShadowToast.getTextOfLatestToast())
        // Neither refused save may store a note.
        assertTrue(NotebookRepository.getAll().isEmpty())

        // Tapping a picture twice unselects it: the picker then keeps nothing.
        val picker = pick(add, 0, 0)
        // With nothing chosen, the picker's save is disabled. Tapping it anyway must toast, keep
        // the dialog open and leave the add-picture button visible.
        assertFalse(picker.findViewById<View>(R.id.tv_notebook_picture_save)!!.isEnabled)
        picker.findViewById<View>(R.id.tv_notebook_picture_save)!!.performClick()
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())
        assertTrue(picker.isShowing)
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.iv_notebook_picture_add)!!.visibility)
    }
}
