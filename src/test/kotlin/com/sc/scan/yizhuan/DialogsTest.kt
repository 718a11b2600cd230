/*
 * Checks the app's dialogs. The plain Dialog subclasses are shown directly and read through v. The
 * CommonDialogBase fragments go through shown and click, which idle the main looper after each
 * step, so transactions, listener calls and dismissals have finished before the next assertion.
 * Each test starts a fresh HostActivity after the shared activity stack is emptied. Every listener
 * appends to got, so one assertion on got checks both which callbacks fired and in what order.
 */
package com.sc.scan.yizhuan

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.activity.ActivityManager
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.FormatDialog
import app.ui.dialog.SingleButtonDialog
import app.ui.dialog.input.InputDialog
import com.ocr.api.bean.WordsResultBean
import com.selbenor.CommonDialogBase
import com.selbenor.ExportDialog
import com.selbenor.FileEditDialog
import com.selbenor.FileMoreDialog
import com.selbenor.OcrResultFragment
import com.selbenor.ProgressDialog
import com.selbenor.SortDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private lateinit var host: HostActivity
    /**
     * JUnit makes a new test instance for each test, so this log starts empty every time. It holds
     * strings, action codes and view ids side by side, which is why its element type is Any.
     */
    private val got = mutableListOf<Any>()

    @Before
    fun startHost() {
        ActivityManager.getInstance().finishAll()
        host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    /**
     * The fragment is attached by a transaction that runs on the main looper. Idling the looper
     * here makes requireView usable as soon as this returns.
     */
    private fun <T : CommonDialogBase> shown(dialog: T): T {
        dialog.show(host.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        return dialog
    }

    /**
     * Clicks inside the fragment's own view, then idles the looper, so any dismiss the click
     * starts has finished and isAdded already reflects it.
     */
    private fun CommonDialogBase.click(id: Int) {
        requireView().v<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * These lookups are non-null, so a missing id fails the test right at the lookup.
     */
    private fun <T : View> android.app.Dialog.v(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!

    private fun CommonDialogBase.text(id: Int) = requireView().v<TextView>(id).text.toString()

    @Test
    fun confirmAndSingleButtonDialogsReportTheirButtons() {
        // With an empty title and false passed, tv_title and tv_cancle are GONE. Confirm calls the
        // confirm listener and dismisses the dialog.
        val plain = ConfirmDialog(host, "", "确定删除该文件吗？", false)
        plain.setListener(object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() { got += "confirm" }
        })
        plain.show()
        assertEquals(View.GONE, plain.v<TextView>(R.id.tv_title).visibility)
        assertEquals(View.GONE, plain.v<TextView>(R.id.tv_cancle).visibility)
        assertEquals("确定删除该文件吗？", plain.v<TextView>(R.id.tv_content).text.toString())
        plain.v<TextView>(R.id.tv_confirm).performClick()
        assertFalse(plain.isShowing)

        // confirmText replaces the confirm label, and tapping tv_cancle reports to the cancel
        // listener instead.
        val titled = ConfirmDialog(host, "温馨提示", "内容", confirmText = "去设置")
        titled.setCancelListener(object : ConfirmDialog.CancelListener {
            override fun onCancel() { got += "cancel" }
        })
        titled.show()
        assertEquals("温馨提示", titled.v<TextView>(R.id.tv_title).text.toString())
        assertEquals("去设置", titled.v<TextView>(R.id.tv_confirm).text.toString())
        titled.v<TextView>(R.id.tv_cancle).performClick()

        val single = SingleButtonDialog(host)
        single.setOnConfirmClickListener(object : SingleButtonDialog.QualityApiClient {
            override fun onClick() { got += "know" }
        })
        single.show()
        single.v<TextView>(R.id.i_know_confirm).performClick()
        assertFalse(single.isShowing)
        // Exactly three entries, in this order, so each button fired its own listener once.
        assertEquals(listOf("confirm", "cancel", "know"), got)
    }

    @Test
    fun formatDialogHidesTheCurrentFormatAndNeedsAChoice() {
        // Built with "png", the dialog hides the png choice. Confirming with nothing picked shows
        // a toast and keeps the dialog open. After gif is picked, the listener receives "GIF" in
        // upper case and the dialog closes.
        val dialog = FormatDialog(host, "png")
        dialog.setFormatListener { got += it!! }
        dialog.show()
        assertEquals(View.GONE, dialog.v<View>(R.id.rb_png).visibility)
        dialog.v<View>(R.id.tv_confirm).performClick()
        assertEquals("请选择转换格式", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        dialog.v<View>(R.id.rb_gif).performClick()
        dialog.v<View>(R.id.tv_confirm).performClick()
        assertEquals(listOf("GIF"), got)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun exportDialogReportsItsActionsAndRenamesThroughInputDialog() {
        // The listener is set after show, so it takes effect for the clicks that come after;
        // tapping tv_photo hides tv_save_ben.
        val dialog = shown(ExportDialog(host, "扫描件"))
        dialog.setListener(object : ExportDialog.ActionListener {
            override fun onAction(action: Int, content: String) { got += "$action:$content" }
        })
        dialog.click(R.id.tv_photo)
        assertEquals(View.GONE, dialog.requireView().v<View>(R.id.tv_save_ben).visibility)
        dialog.click(R.id.tv_title)
        // Tapping the title opens an InputDialog filled with the current name. Its confirm trims "
        // 合同 " to "合同" and writes the result back into tv_title.
        val input = ShadowDialog.getLatestDialog() as InputDialog
        assertEquals("扫描件", input.v<EditText>(R.id.et_content).text.toString())
        input.v<EditText>(R.id.et_content).setText(" 合同 ")
        input.v<View>(R.id.tv_confirm).performClick()
        assertEquals("合同", dialog.text(R.id.tv_title))
        dialog.click(R.id.tv_save_album)
        // The rename reports action 3 with the new name, and tv_save_album reports action 1 with
        // empty content and dismisses the dialog. tv_photo added no entry.
        assertEquals(listOf("3:合同", "1:"), got)
        assertFalse(dialog.isAdded)

        // init refills an InputDialog that already exists, so it can be shown again with another
        // title and content.
        input.init("重命名", content = "旧名")
        input.show()
        assertEquals("旧名", input.v<EditText>(R.id.et_content).text.toString())
    }

    @Test
    fun fileEditAndSortDialogsReportCodesAndIds() {
        val edit = FileEditDialog().also { it.title = "文件夹" }
        edit.listener = object : FileEditDialog.Listener {
            override fun onActionSelected(action: Int) { got += action }
        }
        shown(edit)
        assertEquals("文件夹", edit.text(R.id.tv_home_file_edit_title))
        listOf(R.id.tv_home_file_edit_share, R.id.tv_home_file_edit_rename, R.id.tv_home_file_edit_clean,
            R.id.tv_home_file_edit_delete).forEach { edit.click(it) }
        // The four action views report the codes 0 to 3 in the order share, rename, clean, delete.
        assertEquals(listOf<Any>(0, 1, 2, 3), got)

        val sort = shown(SortDialog(host))
        sort.listener = object : SortDialog.Listener {
            override fun onSortSelected(sortId: Int) { got += sortId }
        }
        // setSortType(true) checks rv_sort_creat. Choosing a sort reports the RadioButton's own
        // view id, not an index, and dismisses the dialog.
        sort.setSortType(true)
        assertTrue(sort.requireView().v<android.widget.RadioButton>(R.id.rv_sort_creat).isChecked)
        sort.click(R.id.rb_sort_z)
        assertEquals(R.id.rb_sort_z, got.last())
        assertFalse(sort.isAdded)
    }

    @Test
    fun progressDialogShowsCountOrSpinnerByType() {
        // The default type shows progress as current/total: updateProgress(3, 10) gives "3/10".
        // Type 1 hides the count and shows progressBar_cirle instead, and type 3 shows a fixed
        // conversion tip in tv_tip.
        val counting = shown(ProgressDialog(host))
        counting.updateProgress(3, 10)
        assertEquals("3/10", counting.text(R.id.tv_current_progress))

        val spinner = shown(ProgressDialog(host, 1))
        assertEquals(View.GONE, spinner.requireView().v<View>(R.id.tv_current_progress).visibility)
        assertEquals(View.VISIBLE, spinner.requireView().v<View>(R.id.progressBar_cirle).visibility)

        val converting = shown(ProgressDialog(host, 3))
        assertEquals("图片格式转化中..", converting.text(R.id.tv_tip))
    }

    /** A turn of the device recreates the screen and the bottom dialogs it shows. */
    @Test
    fun bottomDialogsAreRestoredWithTheirScreen() {
        val screen = Robolectric.buildActivity(HostActivity::class.java).setup()
        host = screen.get()
        val dialogs = listOf(SortDialog(host), ProgressDialog(host, 3), ExportDialog(host, "扫描件"),
            FileMoreDialog(host, "资料", null))
        dialogs.forEach { shown(it) }
        // recreate builds a new activity, and its fragment manager restores the shown dialogs as
        // new objects. That is why classes are compared rather than instances.
        screen.recreate()
        assertEquals(dialogs.map { it.javaClass }.toSet(), screen.get().supportFragmentManager.fragments.map { it.javaClass }.toSet())
    }

    @Test
    fun ocrResultPagesKeepEditsAndCopy() {
        // The list is mutable because edits made on a page are written back into its beans, as
        // results[1].words shows at the end.
        val results = mutableListOf(WordsResultBean("一"), WordsResultBean("二"), WordsResultBean("三"))
        val dialog = shown(OcrResultFragment(host, results))
        dialog.setOnResultActionListener(object : OcrResultFragment.OnResultActionListener {
            override fun onAction(action: Int) { got += action }
        })
        val view = dialog.requireView()
        val content = view.v<EditText>(R.id.et_content)
        // Pages are 1-based and counted against the total. Back is disabled on the first page and
        // next on the last.
        assertEquals("1/3", dialog.text(R.id.tv_photo_number))
        assertFalse(view.v<ImageView>(R.id.iv_back_photo).isEnabled)
        assertTrue(view.v<ImageView>(R.id.iv_next_photo).isEnabled)
        dialog.click(R.id.iv_next_photo)
        assertEquals("二", content.text.toString())
        // The trailing space is dropped when the page is left: coming back shows "二改", and the
        // bean holds the same text.
        content.setText("二改 ")
        dialog.click(R.id.iv_next_photo)
        assertEquals("3/3", dialog.text(R.id.tv_photo_number))
        assertFalse(view.v<ImageView>(R.id.iv_next_photo).isEnabled)
        dialog.click(R.id.iv_back_photo)
        assertEquals("二改", content.text.toString())
        dialog.click(R.id.iv_back_photo)
        assertFalse(view.v<ImageView>(R.id.iv_back_photo).isEnabled)
        assertEquals("二改", results[1].words)

        // After two steps back the dialog is on page one again, so copy puts that page's text on
        // the clipboard.
        dialog.click(R.id.tv_copy)
        val clipboard = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("一", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        // tv_check_photo is a toggle: its label changes and ly_content is hidden.
        dialog.click(R.id.tv_check_photo)
        assertEquals("隐藏图片", dialog.text(R.id.tv_check_photo))
        assertEquals(View.GONE, view.v<View>(R.id.ly_content).visibility)
        dialog.click(R.id.ly_complte)
        // Each next reported 4 and each back reported 3. Copy and the toggle added nothing, and
        // ly_complte reported 1 and dismissed the dialog.
        assertEquals(listOf<Any>(4, 4, 3, 3, 1), got)
        assertFalse(dialog.isAdded)
    }
}
