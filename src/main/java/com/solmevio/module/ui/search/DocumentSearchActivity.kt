/*
 * Searches stored document records by name and lets the user open, share, delete or rename the
 * matches. performSearch asks the view model for the full root list, keeps it in searchResults,
 * and flattens name matches from the roots and from two nested levels of childrenJson into
 * documents, which backs the adapter. Nested entries are stored only inside their root record's
 * JSON, so delete, rename and open walk searchResults again, match entries by modifyTime, rewrite
 * the JSON at each level and save the root. Selection flags live on the items and decide which
 * action bars are visible. Save results come back as string tags on viewModel.statusMessage, which
 * the observers here compare against the tag they sent.
 */
package com.solmevio.module.ui.search

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import app.data.db.record.DocumentItem
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.input.InputDialog
import app.docs.document.data.DocumentEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telvevel.oxmdj.photo.PhotoViewModel
import com.pellenex.fjskks.fpskkd.Photo
import com.sc.scan.yizhuan.R
import com.obmeren.app.ui.base.BaseVmActivity
import com.braleria.app.ui.edit.PhotoEditActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import common.file.helper.util.share.ShareUtils
import app.base.common.utils.SpUtils
import app.base.common.utils.StatusBarHelper
import app.util.ToastUtils
import com.selbenor.ProgressDialog
import com.solritor.jsjsk.dkssl.DocumentAdapter
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File
import java.lang.reflect.Type

/**
 * Activity whose view model is resolved through Koin, and which also acts as the pull-to-refresh
 * listener for the sry_content layout.
 */
class DocumentSearchActivity : BaseVmActivity<PhotoViewModel>(), OnRefreshListener {


    /**
     * Search term passed in the launching intent under "keyword". refreshList uses it as its
     * default argument, so onResume and pull-to-refresh rerun this term, not text typed later into
     * the search box.
     */
    private var keyword: String? = null
    /**
     * Created on first use by showProgressDialog and then reused. It is dismissed by the delete
     * status observer, or right after a delete that processed no row.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Built on the first delete tap and reused. Its listener is replaced on every tap.
     */
    private var confirmDialog: ConfirmDialog? = null
    /**
     * Built on the first rename and reused. showRenameDialog replaces its listener and resets its
     * text on every call.
     */
    private var renameDialog: InputDialog? = null

    private val adapter by lazy { DocumentAdapter(this) }

    /**
     * Flattened matches shown in the list. performSearch replaces it with a new list on each
     * result, and delete removes rows from it by index. onItemClick and the child-click handler
     * index it with adapter positions.
     */
    private var documents = mutableListOf<DocumentItem>()

    override fun createViewModel(): PhotoViewModel {
        return getViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_document_search
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onViewReady() {

    }

    override fun onLoadFinished() {

    }

    /**
     * Reruns the search every time the screen returns to the foreground, so the list is rebuilt
     * from a fresh query after coming back from the screens that onItemClick starts.
     */
    override fun onResume() {
        super.onResume()
        refreshList()
    }

    /**
     * Starts a new query and ends the refresh animation at once, without waiting for the result.
     * It also hides both action bars.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshList()
        findViewById<SmartRefreshLayout>(R.id.sry_content).finishRefresh()
        findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Writes two boolean flags to SpUtils each time this screen is created. Nothing in this
        // class reads them.
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirstDocument", true)

        // Null when the extra is missing. performSearch then does nothing and the list stays
        // empty.
        keyword = intent?.getStringExtra("keyword")

        findViewById<SmartRefreshLayout>(R.id.sry_content).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.sry_content).setOnRefreshListener(this)

        StatusBarHelper.setTitleBar(this, findViewById<LinearLayout>(R.id.ly_search))
        // The back arrow and tv_cancle both close the screen. tv_cancel below only leaves
        // selection mode.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            finish()
        }

        // Leaves selection mode by hiding both bars and clearing every item's selection flag.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
            adapter.selectAll(false)
        }

        // Selects every row, then counts the selected non-folder rows. For example, 3 files and 2
        // folders give a sum of 3, which hides rename. With 0 or 1 files, rename keeps whatever
        // visibility it had.
        findViewById<TextView>(R.id.tv_all_selector).setOnClickListener {
            adapter.selectAll(true)
            var sum = 0
            documents.forEach {
                // 文件夹不计入
                if (it.isSelected && !it.isFolder) sum++
            }
            if (sum > 1) findViewById<TextView>(R.id.tv_rename).visibility = View.GONE
        }

        // Reacts only to the keyboard's search action. Trimmed non-blank text starts
        // performSearch, and blank text shows a toast. Returning true consumes the search action,
        // while other actions return false so default handling continues.
        findViewById<EditText>(R.id.et_search_content).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val searchText = view.text.toString().trim()
                    if (searchText.isNotEmpty()) {
                        performSearch(searchText)
                    } else {
                        ToastUtils.show("搜索内容不能为空")
                    }
                    return true
                }
                return false
            }
        })

        //分享文件
        findViewById<TextView>(R.id.tv_share).setOnClickListener {
            // Gathers every path from the pathsJson of each selected row into one list, so a row
            // holding three pages adds three files. Rows with empty pathsJson add nothing.
            // Afterwards the selection is cleared and both bars are hidden.
            val files: MutableList<File> = mutableListOf()
            if (documents.isNotEmpty()) {
                for (data in documents) {
                    if (data.isSelected) {
                        if (!data.pathsJson.isNullOrEmpty()) {
                            // The anonymous TypeToken subclass keeps the generic List<String?>
                            // type, so Gson can produce a typed list from the JSON array of paths.
                            val type: Type? =
                                object : TypeToken<List<String?>?>() {}.getType()
                            val filePaths: List<String> =
                                Gson().fromJson(data.pathsJson, type)
                            for (filePath in filePaths) {
                                files.add(File(filePath))
                            }
                        }
                    }
                }
            }
            ShareUtils.shareFiles(this, files)
            adapter.selectAll(false)
            findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
        }

        //删除文件
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            // The title and tip passed here match the ones set after show below.
            if (confirmDialog == null) {
                confirmDialog = ConfirmDialog(this, "温馨提示", "确定删除该文件吗？", true)
            }
            // Runs only when the user confirms. It walks documents backwards and handles each
            // selected row with paths according to its nesting level.
            confirmDialog!!.setListener(object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    // An empty list skips everything, and no progress dialog is shown.
                    if (documents.size > 0) {
                        showProgressDialog()
                        // Set once any selected row with paths has been processed, even if a
                        // nested lookup then found no parent. Only while it stays false is the
                        // progress dialog dismissed directly below.
                        var deleting = false
                        // 倒序遍历，删除后不影响前面的索引
                        for (i in documents.size - 1 downTo 0) {
                            if (documents[i].isSelected) {
                                if (!documents[i].pathsJson.isNullOrEmpty()) {
                                    if (i == documents.size - 1) {
                                        showProgressDialog()
                                    }
                                    // Level 0 items are root records and are deleted directly.
                                    // Deeper items exist only inside a parent's childrenJson, so they
                                    // are removed from that JSON and the root is saved again.
                                    if (documents[i].level == 0) {
                                        // A root record is deleted through the view model under
                                        // its own tag. The row is removed from documents
                                        // immediately, before the view model reports back.
                                        viewModel.deleteFile(documents[i], "search_deleta_fifle")
                                        documents.removeAt(i)
                                    } else if (documents[i].level == 1) {
                                        // For a first-level row, each root folder in searchResults
                                        // is scanned. Its direct children are deserialized, the
                                        // first match from the end by modifyTime is removed, the
                                        // shortened list is written back and the root is saved.
                                        // break leaves only the inner loop, so the remaining roots
                                        // are still scanned.
                                        val gson = Gson()
                                        val childType = object : TypeToken<List<DocumentItem>>() {}.type
                                        var isDeleted = false
                                        for (j in searchResults.indices) {
                                            val document = searchResults[j]
                                            if (document.isFolder) {
                                                if (!document.childrenJson.isNullOrEmpty()) {
                                                    // childDatas is a fresh list built from JSON.
                                                    // Removing from it affects nothing until it is
                                                    // serialized back into document.childrenJson.
                                                    val childDatas = gson.fromJson<MutableList<DocumentItem>>(document.childrenJson, childType)
                                                    if (childDatas.size > 0) {
                                                        for (d in childDatas.size - 1 downTo 0) {
                                                            Log.v(
                                                                "测试",
                                                                "childDatas : " + childDatas.size + "  d :" + d + "-----datas:" + documents.size + "  i" + i
                                                            )
                                                            if (childDatas[d].modifyTime == documents[i].modifyTime) {
                                                                childDatas.removeAt(d)
                                                                // document is the object held in searchResults, so
                                                                // its rewritten childrenJson is also seen by later
                                                                // iterations of this same pass. For example, a
                                                                // second selected row under the same parent is then
                                                                // looked up in the already shortened list.
                                                                document.childrenJson = gson.toJson(childDatas)
                                                                viewModel.updateFile(document, "search_udapte_fifle")
                                                                isDeleted = true
                                                                break
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The row leaves the list only if a parent held a matching
                                        // modifyTime. Otherwise it stays visible.
                                        if (isDeleted) {
                                            documents.removeAt(i)
                                        }
                                    } else if (documents[i].level == 2) {
                                        // For a second-level row, every child folder of every root
                                        // folder is opened. The grandchild with the matching
                                        // modifyTime is removed, and both JSON levels are
                                        // rewritten before the root is saved.
                                        val gson = Gson()
                                        val childType = object : TypeToken<List<DocumentItem>>() {}.type
                                        var isDeleted = false
                                        for (j in searchResults.indices) {
                                            val document = searchResults[j]
                                            if (document.isFolder) {
                                                if (!document.childrenJson.isNullOrEmpty()) {
                                                    val childDatas = gson.fromJson<MutableList<DocumentItem>>(document.childrenJson, childType)
                                                    if (childDatas.size > 0) {
                                                        for (k in childDatas.indices) {
                                                            val child = childDatas[k]
                                                            if (child.isFolder) {
                                                                if (!child.childrenJson.isNullOrEmpty()) {
                                                                    val childTwoDatas = gson.fromJson<MutableList<DocumentItem>>(child.childrenJson, childType)
                                                                    for (m in childTwoDatas.size - 1 downTo 0) {
                                                                        if (childTwoDatas[m].modifyTime == documents[i].modifyTime) {
                                                                            childTwoDatas.removeAt(m)
                                                                            // The child's JSON must be updated before the next
                                                                            // line serializes childDatas. Otherwise the root
                                                                            // would still carry the old grandchild list.
                                                                            child.childrenJson = gson.toJson(childTwoDatas)
                                                                            document.childrenJson = gson.toJson(childDatas)
                                                                            viewModel.updateFile(document, "search_udapte_fifle")
                                                                            isDeleted = true
                                                                            break
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (isDeleted) {
                                            documents.removeAt(i)
                                        }
                                    }
                                    deleting = true
                                    // An observer is attached for each processed row. Any non-null
                                    // status message, whatever its tag, hides the action bars and
                                    // dismisses the progress dialog. Only the two delete tags also
                                    // set the isrefresh preference and redraw the list from
                                    // documents, which already lacks the removed rows.
                                    viewModel.statusMessage.observe(this@DocumentSearchActivity) {
                                        if (it != null) {
                                            if (it == "search_deleta_fifle" || it == "search_udapte_fifle") {
                                                // Stores isrefresh as true in SpUtils. Nothing in
                                                // this class reads it.
                                                SpUtils.put("isrefresh", true)
                                                adapter.notifyDataSetChanged()
                                            }
                                            findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
                                            progressDialog?.dismiss()
                                        }
                                    }
                                }
                            }
                        }
                        // With no selected row that has paths nothing is deleted, so no message
                        // would close the sheet.
                        if (!deleting) progressDialog?.dismiss()
                    }
                }
            })
            // The tip and title are set after show on the reused dialog.
            confirmDialog!!.show()
            confirmDialog!!.setTip("确定删除该文件吗？")
            confirmDialog!!.setTitleText("温馨提示")
        }

        //重命名 文件
        findViewById<TextView>(R.id.tv_rename).setOnClickListener {
            // Rename is hidden once two or more files are selected, so usually only one row
            // matches here. If more do match, each call reuses the single dialog and replaces its
            // listener, so the last matched index is the one renamed.
            if (documents.isNotEmpty()) {
                for (i in documents.indices) {
                    val data = documents[i]
                    if (data.isSelected && !data.pathsJson.isNullOrEmpty()) {
                        this.showRenameDialog(
                            i,
                            "renmae_search_fifle"
                        )
                    }
                }
            }
        }

        this.findViewById<RecyclerView>(R.id.rv_document).adapter = adapter


        // Inflated with no parent. The adapter shows it whenever its list is empty, for example
        // after a search with no matches.
        val view = LayoutInflater.from(this).inflate(R.layout.duod_layout_empty, null)
        adapter.setEmptyView(view)

        // Handles only taps on the row's choose icon. The icon toggles that row, then a recount of
        // selected files sets rename and bar visibility. For example, two selected files hide
        // rename and show the bars. A lone selected folder counts as 0, which hides both bars even
        // though the folder stays selected.
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.iv_choose) {
                    // The qualified name is needed because the listener's adapter parameter
                    // shadows the field.
                    this@DocumentSearchActivity.adapter.toggleItem(position)
                    var sum = 0
                    documents.forEach {
                        // 文件夹不计入
                        if (it.isSelected && !it.isFolder) sum++
                    }

                    if (sum >= 2) {
                        findViewById<TextView>(R.id.tv_rename).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_rename).visibility = View.VISIBLE
                    }

                    if (sum == 0) {
                        findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.VISIBLE
                    }
                }
            }
        })

        adapter.setOnItemClickListener { madapter, view, position ->
            onItemClick(position)
        }
    }

    /**
     * Picks a screen by the row's type. Types 1, 2, 5 and 8 open PhotoPreviewActivity, type 6 asks
     * DocumentEntity for an external open intent, and any other type opens PhotoEditActivity with
     * a folder id. Whichever branch runs, including one that opens nothing because pathsJson is
     * empty, the selection is cleared and the bars are hidden at the end.
     */
    private fun onItemClick(position: Int) {
        if (documents[position].type == 1 || documents[position].type == 2 || documents[position].type == 5 || documents[position].type == 8) {
            if (!documents[position].pathsJson.isNullOrEmpty()){
                // The paths are copied into a mutable list before being handed to Photo.
                val list: MutableList<String> = mutableListOf()
                val type: Type = object: TypeToken<List<String?>?>(){}.type
                val filePaths: List<String> = Gson().fromJson(documents[position].pathsJson, type)
                for (filePath in filePaths) {
                    list.add(filePath)
                }
                // Level is always passed as 0 here. modifyTime must not be null, or this throws.
                val photos = Photo(list, getType(documents[position].type), documents[position].name, documents[position].path,0, documents[position].modifyTime!!)
                startActivity(Intent(this, PhotoPreviewActivity::class.java).putExtra("photos", photos))
            }
        }else if(documents[position].type == 6){
           if (!documents[position].pathsJson.isNullOrEmpty()) {
               val type: Type = object: TypeToken<List<String?>?>(){}.type
               val filePaths: List<String> = Gson().fromJson(documents[position].pathsJson, type)
               // An empty paths array makes filePaths[0] throw inside the try, so it ends in the
               // same toast as having no app to open the file.
               try {
                   val openIntent: Intent =
                       DocumentEntity.getInstance(this).getOpenIntent(this, documents[position].documentType, filePaths[0])
                   startActivity(openIntent)
               } catch (e: Exception) {
                   ToastUtils.show("没有找到打开该文件的应用程序")
               }
           }
       }else{
            if (!documents[position].pathsJson.isNullOrEmpty()) {
                val list: MutableList<String> = mutableListOf()
                val type: Type = object : TypeToken<List<String?>?>() {}.type
                val filePaths: List<String> = Gson().fromJson(documents[position].pathsJson, type)
                for (filePath in filePaths) {
                    list.add(filePath)
                }
                // Unlike the preview branch, this passes the row's real level, and the edit screen
                // also receives the folder id worked out below.
                val photos = Photo(list, getType(documents[position].type), documents[position].name, documents[position].path,documents[position].level, documents[position].modifyTime!!)
                // For level 0 the item's own id is used. For deeper items it is the id
                // of the root folder containing the modifyTime. It stays 0 if none is found.
                var folderId = 0
                if (documents[position].level == 0){
                    folderId = documents[position].id
                }else if (documents[position].level == 1){
                    val gson = Gson()
                    val childType = object : TypeToken<List<DocumentItem>>() {}.type
                    // First-level lookup: each root folder's children are scanned from the end. A
                    // match sets folderId to that root's id. Later roots are still checked, so the
                    // last matching root wins.
                    for (document in searchResults) {
                        if (document.isFolder) {
                            if (!document.childrenJson.isNullOrEmpty()){
                                val children =
                                        gson.fromJson<List<DocumentItem>>(
                                            document.childrenJson,
                                            childType
                                        )
                                if (children.size>0){
                                    for (i in children.size-1 downTo 0) {
                                        val child = children[i]
                                        if (child.modifyTime == documents[position].modifyTime){
                                            folderId = document.id
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }

                }else if (documents[position].level == 2){
                    // Second-level lookup: the grandchildren of every child folder under every
                    // root folder are searched for the row's modifyTime.
                    val gson = Gson()
                    val childType = object : TypeToken<List<DocumentItem>>() {}.type
                    for (document in searchResults) {
                        if (document.isFolder) {
                            if (!document.childrenJson.isNullOrEmpty()){
                                val children =
                                    gson.fromJson<List<DocumentItem>>(
                                        document.childrenJson,
                                        childType
                                    )
                                if (children.size>0){
                                    for (i in children.size-1 downTo 0) {
                                        val child = children[i]
                                        if (child.isFolder){
                                            if (!child.childrenJson.isNullOrEmpty()) {
                                                val grandChildren = gson.fromJson<List<DocumentItem>>(child.childrenJson, childType)
                                                // break ends only this loop, so a later root folder
                                                // holding the same modifyTime would overwrite folderId.
                                                for (j in grandChildren.size-1 downTo 0) {
                                                    val grandChild= grandChildren[j]
                                                    if (grandChild.modifyTime == documents[position].modifyTime){
                                                        folderId = document.id
                                                        break
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                // The edit screen receives the id computed above and the Photo built before it.
                // The id is 0 when no root matched.
                startActivity(Intent(this, PhotoEditActivity::class.java).putExtra("id", folderId).putExtra("photos", photos))
            }
        }
        adapter.selectAll(false)
        findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
    }

    /**
     * Maps a type code to a display label. Codes 1, 3, 4 and 5 have their own labels, and every
     * other code, including 2, 6 and 8, gets the first default label. For example, getType(8)
     * returns the same label as getType(0).
     */
    private fun getType(type: Int): String {
        var typeStr = "文档扫描"
        if (type == 1) {
            typeStr = "证件扫描"
        } else if (type == 3) {
            typeStr = "拍图识字"
        } else if (type == 4) {
            typeStr = "二维码扫描"
        } else if (type == 5) {
            typeStr = "拍照翻译"
        }
        return typeStr
    }
    /**
     * Runs the search with the given text, or with keyword when no argument is passed, as onResume
     * and onRefresh do.
     */
    private fun refreshList(searchText: String? = keyword) {
        performSearch(searchText)

    }

    /**
     * Raw root list from the latest query. Nested folders exist only as JSON in childrenJson, so
     * delete, rename and open use this list to find the root record to read or save.
     */
    private var searchResults: List<DocumentItem> = mutableListOf()

    // 在根目录及两级子文件夹中按标题查找
    private fun performSearch(searchText: String?) {
        // A null or empty term does nothing. The current list stays, and no refresh is finished
        // here.
        if (!searchText.isNullOrEmpty()) {
            // A fresh LiveData per search: the observer below sees only this query's result, and
            // the observers of earlier searches do not run again.
            viewModel.fileList = MutableLiveData()
            // Querying before observing still works, because LiveData delivers its latest value to
            // an observer that attaches while the screen is active.
            viewModel.queryFileList()
            viewModel.fileList.observe(this) { list ->
                if (list != null) {
                    searchResults = list
                    this.documents = mutableListOf<DocumentItem>()
                    if (list.size > 0) {
                        val gson = Gson()
                        val childType = object : TypeToken<List<DocumentItem>>() {}.type
                        // Example with the term "bill": root file "bill A" is added. Root folder
                        // "Home" is not added, but its child file "bill B" is, and inside its
                        // subfolder "Old" the entry "bill C" is added as well. The match uses
                        // case-sensitive contains.
                        for (document in list) {
                            // Folders, and root files whose name does not match, fall through to
                            // their children. A root file without childrenJson adds nothing.
                            if (!document.isFolder && document.name.contains(searchText)) {
                                this.documents.add(document)
                            }else{
                                if (!document.childrenJson.isNullOrEmpty()){
                                    val children = gson.fromJson<List<DocumentItem>>(document.childrenJson, childType)
                                    // Matches from the second and third levels are deserialized
                                    // copies, not the objects in searchResults. Later edits
                                    // therefore look them up again by modifyTime.
                                    for (child in children) {
                                        if (!child.isFolder && child.name.contains(searchText)) {
                                            this.documents.add(child)
                                        }else{
                                            if (!child.childrenJson.isNullOrEmpty()){
                                                val grandChildren = gson.fromJson<List<DocumentItem>>(child.childrenJson, childType)
                                                for (grandChild in grandChildren) {
                                                    // At this third level there is no folder check, so a
                                                    // matching folder is listed too. Nothing deeper is
                                                    // searched.
                                                    if (grandChild.name.contains(searchText)) {
                                                        this.documents.add(grandChild)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The refresh indicator is finished only when the query returned at least
                        // one root record.
                        findViewById<SmartRefreshLayout>(R.id.sry_content).finishRefresh()
                    }
                    // Always hands the adapter the new list, so an empty result shows the empty
                    // view.
                    adapter.setList(documents)
                }
            }
        }
    }

    /**
     * Shows the single reused progress dialog through the fragment manager.
     */
    private fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this, 1)
        }
        progressDialog!!.show(supportFragmentManager)
    }

    /**
     * position indexes documents. resultTag is sent to updateFile and is also what the observer
     * below compares, and only renmae_search_fifle leaves selection mode on confirm.
     */
    private fun showRenameDialog(position: Int, resultTag: String) {
        if (renameDialog == null) {
            // The dialog is built once with the first item's name. Later calls refresh its text
            // through update after show.
            renameDialog = InputDialog(this, "重命名", content = documents[position].name)
        }
        renameDialog!!.setListener(object : InputDialog.InputDialogListener{
            override fun onConfirm(content: String) {
                if (resultTag == "renmae_search_fifle") {
                    findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
                    adapter.selectAll(false)
                }
                var updateItem: DocumentItem? = null
                // A root row is renamed in place and given the current time as modifyTime. The row
                // object itself is then saved.
                if (documents[position].level == 0){
                    documents[position].name = content
                    documents[position].modifyTime = System.currentTimeMillis()
                    updateItem = documents[position]
                }else if (documents[position].level == 1){
                    val gson = Gson()
                    val childType = object : TypeToken<List<DocumentItem>>() {}.type
                    for (i in searchResults.indices) {
                        val document = searchResults[i]
                        if (document.isFolder) {
                            if (!document.childrenJson.isNullOrEmpty()){
                                val childDatas = gson.fromJson<MutableList<DocumentItem>>(document.childrenJson, childType)
                                if (childDatas.size>0){
                                    for (j in childDatas.size-1 downTo 0) {
                                        val child = childDatas[j]
                                        if (child.modifyTime == documents[position].modifyTime) {
                                            child.name = content
                                            // The entry in JSON now has a new modifyTime, while
                                            // the displayed copy keeps the old one. Until
                                            // refreshList rebuilds documents, that row would no
                                            // longer match during a lookup.
                                            child.modifyTime = System.currentTimeMillis()
                                            document.childrenJson = gson.toJson(childDatas)
                                            updateItem = document
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }else if (documents[position].level == 2){
                    // For a second-level row, both JSON levels are rewritten in the same order
                    // that delete uses, and the root is saved.
                    val gson = Gson()
                    val childType = object : TypeToken<List<DocumentItem>>() {}.type
                    for (i in searchResults.indices) {
                        val document = searchResults[i]
                        if (document.isFolder) {
                            if (!document.childrenJson.isNullOrEmpty()){
                                val childDatas = gson.fromJson<MutableList<DocumentItem>>(document.childrenJson, childType)
                                if (childDatas.size>0){
                                    for (j in childDatas.indices){
                                        val child = childDatas[j]
                                        if (child.isFolder){
                                            if (!child.childrenJson.isNullOrEmpty()) {
                                                val childTwoDatas = gson.fromJson<MutableList<DocumentItem>>(child.childrenJson, childType)
                                                for (k in childTwoDatas.size-1 downTo 0) {
                                                    val grandChild = childTwoDatas[k]
                                                    if (grandChild.modifyTime == documents[position].modifyTime){
                                                        grandChild.name = content
                                                        grandChild.modifyTime = System.currentTimeMillis()
                                                        child.childrenJson = gson.toJson(childTwoDatas)
                                                        document.childrenJson = gson.toJson(childDatas)
                                                        updateItem = document
                                                        break
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // If no parent held the modifyTime, nothing is saved and no observer is added.
                if (updateItem != null) {
                    viewModel.updateFile(updateItem, resultTag)
                    // On the matching tag, this stores the isrefresh flag and reruns the search,
                    // so the list picks up the new names and modifyTime values. It also notifies
                    // the changed row.
                    viewModel.statusMessage.observe(this@DocumentSearchActivity){
                        if (it != null) {
                            if (it == "renmae_search_fifle" || it == "renmae_search_fifle"){
                                SpUtils.put("isrefresh", true)
                                refreshList()
                                adapter.notifyItemChanged(position)
                            }
                        }
                    }
                }
            }
        })
        // After showing the dialog, init resets its title and content to the current row's name,
        // because the reused dialog still holds the text from its first use.
        renameDialog!!.show()
        renameDialog!!.init("重命名", content = documents[position].name)
    }
}
