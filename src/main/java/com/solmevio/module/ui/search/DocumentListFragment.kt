/*
 * Shows a three-level document and folder browser driven by PhotoViewModel. Root entries arrive
 * through fileResult, while a root folder's contents, and its subfolders' contents, are stored as
 * JSON in each parent's childrenJson. folderLevel chooses which of rootList, level1List and
 * level2List the currentList getter exposes, and level0Position and level1Position record the path
 * of opened parents. Any change below the root is saved by re-serialising the child lists up the
 * chain and updating the owning root entry. Refreshes wait on view-model LiveData keyed by result
 * tags; the top, file, search and bottom-action bars are toggled by hand around each action.
 */
package com.solmevio.module.ui.search

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import app.data.db.record.DocumentItem
import com.selbenor.FileMoreDialog
import com.selbenor.ProgressDialog
import com.selbenor.SortDialog
import app.docs.document.data.DocumentEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pellenex.fjskks.fpskkd.Photo
import app.util.image.hideKeyboard
import com.braleria.app.ui.edit.DocumentActivity
import com.braleria.app.ui.edit.PhotoEditActivity
import com.dalmebex.odosl.wkskds.nakkkw.BaseVmFragment
import com.telvevel.oxmdj.photo.PhotoViewModel
import com.sc.scan.yizhuan.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import common.file.helper.util.share.ShareUtils
import app.base.common.utils.ClickUtils
import app.base.common.utils.SpUtils
import app.util.ToastUtils
import app.base.common.utils.StatusBarHelper
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.input.InputDialog
import com.solritor.jsjsk.dkssl.DocumentAdapter
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File

/**
 * Registered as the SmartRefreshLayout refresh listener in initView, so pull-to-refresh calls
 * onRefresh; the view model comes from createViewModel through Koin's getViewModel.
 */
class DocumentListFragment : BaseVmFragment<PhotoViewModel>(), OnRefreshListener {
    /**
     * Lazy because it needs requireActivity(), which only works once the fragment is attached; it
     * is first touched in initView.
     */
    private val adapter: DocumentAdapter by lazy {
        DocumentAdapter(requireActivity())
    }

    /**
     * Index in rootList of the folder opened as level 1. Nested edits use it to find the root
     * entry to re-serialise and update.
     */
    var level0Position = 0;//保存一级文件夹的点击位置
    /**
     * Index in level1List of the folder opened as level 2; nested edits write level2List back into
     * that entry's childrenJson.
     */
    private var level1Position = 0;//保存二级文件夹的点击位置

    /**
     * Set by reset and refresh, passed once to the sort dialog's setSortType, then cleared, so
     * only the first sort dialog after a reload sees true.
     */
    var isRefreshing = false//是否点击刷新
    /**
     * When true, a newly created folder is inserted at index 0 of its level's list instead of
     * appended.
     */
    private var newFolderFirst = true // 新建文件夹是否插入到列表头部

    /**
     * Reading this has a side effect: it points displayList at the list for folderLevel 0, 1 or 2.
     * For any other level it returns whatever displayList already held. The bare `currentList`
     * statements elsewhere exist only to run this assignment.
     */
    private val currentList: MutableList<DocumentItem>
        get() {
            when (folderLevel) {
                0 -> displayList = rootList
                1 -> displayList = level1List
                2 -> displayList = level2List
            }
            return displayList
        }


    private var deleteConfirmDialog: ConfirmDialog? = null
    private var progressDialog: ProgressDialog? = null
    private var inputDialog: InputDialog? = null

    private var sortDialog: SortDialog? = null
    private var fileMoreDialog: FileMoreDialog? = null

    /**
     * Always the list most recently chosen by the currentList getter or set in onListLoaded and
     * resetAndLoad.
     */
    private var displayList: MutableList<DocumentItem> = mutableListOf() // 当前显示的文档列表
    var rootList: MutableList<DocumentItem> = mutableListOf() // 根目录的文档列表
    var level1List: MutableList<DocumentItem> = mutableListOf() // 一级文件夹内的文档列表
    private var level2List: MutableList<DocumentItem> = mutableListOf() // 二级文件夹内的文档列表

    /**
     * 0 for root, 1 inside a root folder, 2 inside a level-1 folder; deeper nesting is not
     * reachable because level-2 folder clicks leave it at 2.
     */
    var folderLevel = 0
    /**
     * Chooses the branch in sortCurrentList; onRefresh resets it to 0, and a value outside 0 to 5
     * only triggers a notify with no reordering.
     */
    var sortOrder = 0

    override fun getLayoutId(): Int = R.layout.dskdkd

    /**
     * Each emission of fileResult replaces the root list through onListLoaded, whichever level is
     * showing.
     */
    override fun observeViewModel() {
        viewModel.fileResult.observe(this) { files ->
            onListLoaded(files)
        }
    }

    override fun initData() {
        loadFirstPage()
    }

    /**
     * Every resume returns the browser to the root and reloads, so an opened folder path is not
     * kept across leaving and returning.
     */
    override fun onResume() {
        super.onResume()
        resetAndLoad()
    }

    /**
     * 重置并重新加载文档
     */
    fun resetAndLoad() {
        // New list objects are assigned instead of clearing the old ones, so the getter and the
        // next load start from empty lists at level 0.
        isRefreshing = true
        level1List = ArrayList()
        level2List = ArrayList()
        folderLevel = 0
        level0Position = 0
        level1Position = 0
        displayList = ArrayList()
        rootList = ArrayList()
        // Restores the default header: top bar and add-folder icon visible, search bar, selection
        // bar, bottom actions and back-level button hidden.
        requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_back_level).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_add_fold).visibility = View.VISIBLE
        loadFirstPage()
    }

    /**
     * 加载第一页数据
     */
    fun loadFirstPage() {
        // Any exception thrown while starting the query is caught and dropped, with no message or
        // retry.
        try {
            viewModel.queryFilePage()
        } catch (_: Exception) {
        }
    }


    /**
     * Clears the chosen sort, so after a pull-to-refresh the lists are ordered by sortOrder 0 the
     * next time sortCurrentList runs.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefreshing = true
        // 下拉刷新时重置并加载第一页
        sortOrder = 0
        // Only the root comes from the view model; inside a folder the spinner is stopped at once
        // because nested lists live in childrenJson and are not reloaded here.
        if (folderLevel == 0) {
            loadFirstPage()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.sry_content).finishRefresh()
        }
        requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE

    }

    override fun createViewModel(): PhotoViewModel =
        getViewModel<PhotoViewModel>()

    @SuppressLint("MissingInflatedId")
    override fun initView() {
        // The same SmartRefreshLayout is fetched twice: once to allow load-more, once to route
        // pull-to-refresh to this fragment.
        requireView().findViewById<SmartRefreshLayout>(R.id.sry_content).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.sry_content).setOnRefreshListener(this)
        // Stores the flag true each time the view is set up.
        SpUtils.put("isFirstDocument", true)
        // Each of the three header bars gets the status-bar adjustment, since any one of them can
        // be the visible header.
        StatusBarHelper.setTitleBar(
            requireActivity(),
            requireView().findViewById<LinearLayout>(R.id.ly_top)
        )
        StatusBarHelper.setTitleBar(
            requireActivity(),
            requireView().findViewById<LinearLayout>(R.id.ly_top_file)
        )
        StatusBarHelper.setTitleBar(
            requireActivity(),
            requireView().findViewById<LinearLayout>(R.id.ly_search)
        )
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onCancelClick(it)
        }
        requireView().findViewById<TextView>(R.id.tv_all_selector).setOnClickListener {
            onSelectAllClick(it)
        }
        requireView().findViewById<TextView>(R.id.tv_back_level).setOnClickListener {
            onBackLevelClick(it)
        }
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            onSearchIconClick(it)
        }
        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            onSearchCancelClick(it)
        }
        requireView().findViewById<EditText>(R.id.et_search_content).setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the search IME action is handled. A non-empty trimmed keyword opens
                    // DocumentSearchActivity with request code 300; an empty one shows a toast.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        val text = v.text.toString().trim()
                        if (text.isNotEmpty()) {
                            startActivityForResult(
                                Intent(
                                    requireActivity(),
                                    DocumentSearchActivity::class.java
                                ).putExtra("keyword", v.text.toString().trim()),
                                300 /*requestCode*/
                            )
                            // After handing the keyword to the search screen, the browser is reset
                            // to the root, which also restores the normal header.
                            resetAndLoad()
                        } else {
                            ToastUtils.show("搜索内容不能为空")
                        }
                        // The search action is always consumed, even when the keyword was empty;
                        // other actions return false so the default handling still applies.
                        return true
                    }
                    return false
                }

            }
        )
        requireView().findViewById<TextView>(R.id.tv_share).setOnClickListener {
            onShareClick(it)
        }
        requireView().findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            onDeleteClick(it)
        }
        requireView().findViewById<TextView>(R.id.tv_rename).setOnClickListener {
            onRenameClick(it)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_document).adapter = adapter
        // Inflated without a parent and given to the adapter to show when the list is empty.
        val emptyView = LayoutInflater.from(requireActivity()).inflate(R.layout.duod_layout_empty, null)
        adapter.setEmptyView(emptyView)

        adapter.setOnItemChildClickListener { madapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            if (view.id == R.id.iv_more) {
                if (fileMoreDialog == null) {
                    fileMoreDialog = FileMoreDialog(
                        requireActivity(), currentList[i].name, currentList[i].childrenJson
                    )
                }
                fileMoreDialog!!.setListener(
                    FoldMoreListener(
                        this, i, madapter
                    )
                )
                fileMoreDialog!!.showNow(childFragmentManager, "moreFoldDialog")
                fileMoreDialog!!.setData(currentList[i].name, currentList[i].childrenJson)
            }
            // Toggling the checkbox then recounts the whole current list instead of tracking a
            // running total.
            if (view.id == R.id.iv_choose) {
                adapter.toggleItem(i)
                // Only selected non-folder entries are counted. Selecting only folders gives 0 and
                // keeps the action bar hidden.
                var count = 0
                for (j in 0..<currentList.size) {
                    if (currentList[j].isSelected && !currentList[j].isFolder) {
                        count++
                    }
                }
                // Rename works on one file at a time. For example, two selected files give a count
                // of 2 and hide tv_rename, and unselecting one brings it back.
                if (count >= 2) {
                    requireView().findViewById<TextView>(R.id.tv_rename).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_rename).visibility =
                        View.VISIBLE
                }
                // At a count of 0 the normal top bar returns. At 1 or more the file bar and bottom
                // actions replace it.
                if (count == 0) {
                    requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility =
                        View.VISIBLE
                }
            }
        }
        adapter.setOnItemClickListener { a, v, i ->
            onItemClick(a, v, i)
        }

        ClickUtils.bind(
            requireView().findViewById<ImageView>(R.id.iv_sort),
            object : ClickUtils.OnClickListener {
                override fun onClick() {
                    if (sortDialog == null) {
                        sortDialog = SortDialog(requireActivity())
                    }
                    // A new SortChangeListener tied to this fragment is attached each time the
                    // dialog opens; the dialog itself is created once and reused.
                    sortDialog!!.listener = SortChangeListener(this@DocumentListFragment)
                    sortDialog!!.showNow(childFragmentManager, "sortDialog")
                    // Uses isRefreshing before clearing it, so only the first opening after a
                    // reload or refresh passes true.
                    sortDialog!!.setSortType(isRefreshing)
                    isRefreshing = false
                }
            }
        )
        requireView().findViewById<ImageView>(R.id.iv_add_fold).setOnClickListener {
            onAddFoldClick(it)
        }
        ClickUtils.bind(
            requireView().findViewById<ImageView>(R.id.iv_lead_in),
            object : ClickUtils.OnClickListener {
                override fun onClick() {
                    startActivity(
                        Intent(
                            requireActivity(), DocumentActivity::class.java
                        )
                    )
                }
            }
        )
    }

    /**
     * Goes up one level. At the root the level stays 0 and only the bars are reset. The stored
     * level lists are kept, so going back to level 1 reuses level1List as last edited.
     */
    private fun onBackLevelClick(view: View) {
        when (folderLevel) {
            2 -> {
                folderLevel = 1
                requireView().findViewById<ImageView>(R.id.iv_add_fold).visibility = View.VISIBLE
            }

            1 -> {
                folderLevel = 0
                requireView().findViewById<ImageView>(R.id.iv_add_fold).visibility = View.VISIBLE
            }
        }
        // The back button stays visible while any parent level remains.
        if (folderLevel == 0) {
            requireView().findViewById<TextView>(R.id.tv_back_level).visibility = View.GONE
        }
        // Leaving a level drops any selection UI and returns to the plain top bar.
        if (requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility == View.VISIBLE) {

            requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
        }
        if (requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility == View.VISIBLE) {

            requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
        }
        if (requireView().findViewById<LinearLayout>(R.id.ly_search).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE
        }
        if (requireView().findViewById<LinearLayout>(R.id.ly_top).visibility == View.GONE) {
            requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.VISIBLE
        }
        // Re-sorts the list of the level now showing before handing it to the adapter.
        sortCurrentList()
        adapter.setList(currentList)
    }

    /**
     * The shared inputDialog is reused for both add-folder and rename, so init re-titles it and
     * empties its content every time it opens. Folders can only be created at levels 0 and 1;
     * level 2 hides this button.
     */
    private fun onAddFoldClick(view: View) {
        if (inputDialog == null) {
            inputDialog = InputDialog(requireActivity(), "新建文件夹", "新建文件夹")
        }
        inputDialog!!.setListener(object : InputDialog.InputDialogListener {
            @SuppressLint("SuspiciousIndentation")
            override fun onConfirm(content: String) {
                //新建文件夹
                if (folderLevel == 0) {
                    val folder = DocumentItem()
                    folder.isFolder = true
                    folder.name = content
                    folder.modifyTime = System.currentTimeMillis()
                    folder.level = 0
                    // At the root the folder is its own database row, so it is inserted with the
                    // tag "complate_insert_flod" and only added to rootList once insertedId
                    // delivers its id.
                    viewModel.insertFile(
                        folder, "complate_insert_flod"
                    )
                    // The inserted row's id arrives through insertedId, and the folder is added to
                    // rootList only then. It goes at the head when newFolderFirst is true.
                    viewModel.insertedId.observe(this@DocumentListFragment) { it ->
                        folder.id = it.toInt()
                        if (!newFolderFirst) {
                            rootList.add(
                                folder
                            )
                        } else {
                            rootList.add(
                                0,
                                folder
                            )
                        }
                        // Re-points displayList at the current level before the adapter is told to
                        // redraw.
                        currentList
                        adapter.notifyDataSetChanged()
                    }
                } else if (folderLevel == 1) {
                    // A level-1 folder gets no database id; it exists only inside its root
                    // folder's childrenJson.
                    val folder = DocumentItem()
                    folder.isFolder = true
                    folder.name = content
                    folder.modifyTime = System.currentTimeMillis()
                    folder.level = 1
                    if (!newFolderFirst) {
                        level1List.add(
                            folder
                        )
                    } else {
                        level1List.add(
                            0, folder
                        )
                    }
                    // Level 1 has no rows of its own, so the whole level1List is serialised into
                    // the parent root folder's childrenJson and that root entry is saved.
                    val gson = Gson()
                    rootList[level0Position]
                        .childrenJson =
                        gson.toJson(level1List)
                    viewModel.updateFile(rootList[level0Position], "complate_update_fold")
                    // The redraw waits for updateResult to report the tag "complate_update_fold".
                    viewModel.updateResult.observe(this@DocumentListFragment) { it ->
                        if (it == "complate_update_fold") {
                            currentList
                            adapter.notifyDataSetChanged()
                        }
                    }

                }
            }
        })
        inputDialog!!.show()
        inputDialog!!.init("新建文件夹", "新建文件夹", "")
    }


    /**
     * 根据类型返回分类名称
     */
    private fun getType(i: Int): String {
        // Maps a type code to the category label passed into Photo. Codes 1, 3, 4 and 5 have
        // labels; anything else, for example 2, 6 or 8, gets "文档扫描".
        return when (i) {
            1 -> "证件扫描"
            3 -> "拍图识字"
            4 -> "二维码扫描"
            5 -> "拍照翻译"
            else -> "文档扫描"
        }
    }


    /**
     * Routes a tap by entry type. Types 1, 2, 5 and 8 open a photo preview, and type 6 opens an
     * external viewer. Any other type either opens a folder one level down or opens the entry in
     * the photo editor.
     */
    private fun onItemClick(
        madapter: BaseQuickAdapter<*, *>, view: View, i: Int
    ) {
        // Preview entries with no pathsJson are ignored on tap.
        if (currentList[i].type == 2 || currentList[i].type == 1 || currentList[i].type == 5 || currentList[i].type == 8) {
            if (!currentList[i].pathsJson.isNullOrEmpty()) {
                val photos: ArrayList<String> = ArrayList()
                val list =
                    Gson().fromJson(
                        currentList[i].pathsJson,
                        object : TypeToken<List<String>>() {}.type
                    ) as List<String>
                // Copies the parsed paths into an ArrayList, which is the collection Photo
                // receives.
                for (i in 0..<list.size) {
                    photos.add(list[i])
                }
                // modifyTime is read with !!, so a preview entry must carry a modify time or the
                // tap throws a NullPointerException.
                val photo = Photo(
                    photos, getType(currentList[i].type),
                    currentList[i].name,
                    currentList[i].path,
                    folderLevel,
                    currentList[i].modifyTime!!
                )
                startActivity(
                    Intent(
                        requireActivity(), PhotoPreviewActivity::class.java
                    ).putExtra("photos", photo)
                )
            }
        } else if (currentList[i].type == 6) {
            if (!currentList[i].pathsJson.isNullOrEmpty()) {
                val fileType = object : TypeToken<List<String>>() {}.type
                val list = Gson().fromJson(
                    currentList[i].pathsJson,
                    fileType
                ) as List<String>
                // A failure to build or start the intent is logged and shown as a toast saying no
                // app can open the file.
                try {
                    val intent: Intent = DocumentEntity.getInstance(requireActivity())
                        .getOpenIntent(requireActivity(), currentList[i].documentType, list[0])
                    startActivity(intent)
                } catch (e: Exception) {
                    Log.v("openFile", e.message.toString())
                    ToastUtils.show("没有找到打开该文件的应用程序")
                }
            }
        } else {
            // Guards against an index beyond the current list before using it for navigation.
            if (currentList.size > i) {
                // Any checkbox selection is cleared before changing level or opening an entry.
                adapter.selectAll(false)
                // Records the tapped index as the parent position for the level being left; at
                // level 2 nothing is recorded.
                when (folderLevel) {
                    0 -> level0Position = i
                    1 -> level1Position = i
                    else -> {}
                }
                if (currentList[i].isFolder) {
                    requireView().findViewById<TextView>(R.id.tv_back_level).visibility =
                        View.VISIBLE
                    // At level 2 neither branch matches, so tapping a folder there only re-sorts
                    // and redisplays the same list.
                    when (folderLevel) {
                        0 -> {
                            requireView().findViewById<ImageView>(R.id.iv_add_fold).visibility =
                                View.VISIBLE
                            if (currentList[i].isFolder) {
                                val gson = Gson()
                                val listType =
                                    object : TypeToken<MutableList<DocumentItem>>() {}.type
                                // level0Position was just set to i, so this reads the tapped root
                                // folder's children. An empty or null childrenJson gives an empty
                                // level1List.
                                if (!currentList[level0Position].childrenJson.isNullOrEmpty()) {
                                    level1List = gson.fromJson<MutableList<DocumentItem>>(
                                        currentList[level0Position].childrenJson,
                                        listType
                                    )
                                } else {
                                    level1List = ArrayList()
                                }

                            }
                            // The level changes before sorting, so sortCurrentList and the getter
                            // already work on level1List.
                            folderLevel = 1
                            sortCurrentList()
                            adapter.setList(currentList)
                        }

                        // Entering level 2 hides add-folder, because the add-folder dialog only
                        // creates folders at levels 0 and 1.
                        1 -> {
                            requireView().findViewById<ImageView>(R.id.iv_add_fold).visibility =
                                View.GONE
                            if (currentList[i].isFolder) {
                                val gson = Gson()
                                val listType =
                                    object : TypeToken<MutableList<DocumentItem>>() {}.type
                                if (!currentList[i].childrenJson.isNullOrEmpty()) {
                                    level2List = gson.fromJson<MutableList<DocumentItem>>(
                                        currentList[i].childrenJson,
                                        listType
                                    )
                                } else {
                                    level2List = ArrayList()
                                }
                            }
                            // Unlike the level-0 branch, sorting and redisplay here come from the
                            // shared calls after the when.
                            folderLevel = 2

                        }
                    }
                    sortCurrentList()
                    adapter.setList(currentList)
                } else {
                    // A non-folder entry with paths opens in PhotoEditActivity; one with no
                    // pathsJson does nothing on tap.
                    if (!currentList[i].pathsJson.isNullOrEmpty()) {
                        val photos: ArrayList<String> = ArrayList()
                        val list =
                            Gson().fromJson(
                                currentList[i].pathsJson,
                                object : TypeToken<List<String>>() {}.type
                            ) as List<String>
                        for (i in list.indices) {
                            photos.add(list[i])
                        }
                        val photo = Photo(
                            photos,
                            getType(currentList[i].type),
                            currentList[i].name,
                            currentList[i].path,
                            folderLevel,
                            currentList[i].modifyTime!!
                        )
                        // The id passed is the root row that stores this entry: the entry itself
                        // at level 0, otherwise the opened root folder at level0Position.
                        val parentId =
                            if (folderLevel == 0) rootList[i].id else rootList[level0Position].id
                        startActivity(
                            Intent(
                                requireActivity(), PhotoEditActivity::class.java
                            ).putExtra("id", parentId).putExtra("photos", photo)
                        )
                    }
                }
                // After any tap handled in this branch, the header returns to the plain top bar.
                requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Leaves search mode without changing the list; the bare getter call only re-points
     * displayList before the redraw.
     */
    private fun onSearchCancelClick(view: View) {
        requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
        currentList
        adapter.notifyDataSetChanged()
    }

    /**
     * The progress dialog is created once, with the argument 1, and reused.
     */
    private fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(requireActivity(), 1)
        }
        progressDialog!!.show(childFragmentManager)
    }

    /**
     * Renames entry i of the current level and saves it with resultTag. FoldMoreListener can call
     * this as well as onRenameClick. The shared inputDialog is created once and then
     * re-initialised with the current name for i.
     */
    fun showRenameDialog(i: Int, resultTag: String) {
        if (inputDialog == null) {
            inputDialog = InputDialog(requireActivity(), "重命名", content = currentList[i].name)
        }
        inputDialog!!.setListener(object : InputDialog.InputDialogListener {
            override fun onConfirm(content: String) {
                //重命名
                var position = level0Position
                // Folder renames close the more dialog and always show progress. File renames show
                // progress only when level0Position is 0, and also reset the bars and clear the
                // selection.
                if (resultTag == "renmae_fold") {
                    fileMoreDialog?.dismiss()
                    showProgressDialog()
                } else if (resultTag == "renmae_fifle") {
                    if (position == 0) {
                        showProgressDialog()
                    }
                    requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility =
                        View.GONE
                    adapter.selectAll(false)
                }
                // Each level writes the new name into the item held in that level's list; deeper
                // levels then re-serialise bottom-up so the root entry carries the change.
                if (folderLevel == 0) {
                    position = i
                    currentList[i].name = content
                    currentList[i].modifyTime = System.currentTimeMillis()
                } else if (folderLevel == 1) {
                    currentList[i].name = content
                    currentList[i].modifyTime = System.currentTimeMillis()
                    val gson = Gson()
                    rootList[level0Position].childrenJson = gson.toJson(level1List)
                } else if (folderLevel == 2) {
                    currentList[i].name = content
                    currentList[i].modifyTime = System.currentTimeMillis()
                    val gson = Gson()
                    // Level 2 needs two writes: level2List into the level-1 folder at
                    // level1Position, then level1List into the root folder at level0Position.
                    level1List[level1Position].childrenJson = gson.toJson(level2List)
                    rootList[level0Position].childrenJson = gson.toJson(level1List)
                }
                //更新数据库，子文件夹内的修改通过更新所属根目录文件夹保存
                viewModel.updateFile(rootList[position], resultTag)
                // Either rename tag closes the progress dialog and redraws only row i.
                viewModel.updateResult.observe(this@DocumentListFragment) { it ->
                    if (it != null && (it == "renmae_fifle" || it == "renmae_fold")) {
                        progressDialog?.dismiss()
                        currentList
                        adapter.notifyItemChanged(i)
                    }
                }
            }
        })
        inputDialog!!.show()
        inputDialog!!.init("重命名", content = currentList[i].name)
    }


    /**
     * Drops selection mode: clears every checkbox and restores the top bar.
     */
    private fun onCancelClick(view: View) {
        requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
        adapter.selectAll(false)
    }

    /**
     * 全选按钮点击事件处理
     */
    private fun onSelectAllClick(view: View) {
        // Selects every entry, folders included, then counts only files. More than one file hides
        // rename, while one or none leaves its visibility as it was.
        adapter.selectAll(true)
        var count = 0;
        for (j in 0..<currentList.size) {
            if (currentList[j].isSelected && !currentList[j].isFolder) {
                count++
            }
        }
        if (count > 1) {
            requireView().findViewById<TextView>(R.id.tv_rename).visibility = View.GONE
        }
    }

    /**
     * 分享选中的文档
     */
    private fun onShareClick(view: View) {
        val files: MutableList<File> = ArrayList()
        if (currentList.size > 0) {
            // Every selected entry with pathsJson contributes all of its paths. When nothing
            // qualifies, shareFiles still receives an empty list.
            for (i in 0..<currentList.size) {
                if (currentList[i].isSelected) {
                    if (!currentList[i].pathsJson.isNullOrEmpty()) {
                        val fileType = object : TypeToken<List<String>>() {}.type
                        val list = Gson().fromJson(
                            currentList[i].pathsJson,
                            fileType
                        ) as List<String>
                        for (j in 0..<list.size) {
                            files.add(File(list[j]))
                        }
                    }
                }
            }
        }
        // The share call runs even when no file was collected. The selection UI is then reset
        // whatever the share outcome.
        ShareUtils.shareFiles(requireActivity(), files)
        requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
        adapter.selectAll(false)
    }

    /**
     * 删除选中的文档
     */
    private fun onDeleteClick(view: View) {
        // Deletes selected files only; selected folders are skipped. Each deletion saves at once
        // instead of batching.
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog =
                ConfirmDialog(requireActivity(), "温馨提示", "确定删除该文件吗？", true)
        }
        deleteConfirmDialog!!.setListener(object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                if (currentList.size > 0) {
                    // 倒序遍历，删除元素时不影响前面的下标
                    for (i in currentList.size - 1 downTo 0) {
                        if (currentList[i].isSelected && !currentList[i].isFolder) {
                            // The progress dialog opens only when the last entry of the list is
                            // itself selected and a file.
                            if (i == currentList.size - 1) {
                                showProgressDialog()
                            }
                            // At the root the entry is a database row and is deleted directly.
                            // Below it, the entry is removed from its level list and the root
                            // ancestor is re-serialised and updated.
                            if (folderLevel == 0) {
                                viewModel.deleteFile(rootList[i], "complate_deleta_fifle")
                                rootList.remove(rootList[i])
                            } else if (folderLevel == 1) {
                                val gson = Gson()
                                // Removing by item: with entries A, B and C at indices 0 to 2 and
                                // A and C selected files, C goes first, then A, and the index of A
                                // is unaffected.
                                level1List.remove(level1List[i])
                                rootList[level0Position].childrenJson = gson.toJson(level1List)
                                viewModel.updateFile(
                                    rootList[level0Position],
                                    "complate_udapte_fifle"
                                )
                            } else if (folderLevel == 2) {
                                val gson = Gson()
                                level2List.remove(level2List[i])
                                level1List[level1Position].childrenJson = gson.toJson(level2List)
                                rootList[level0Position].childrenJson = gson.toJson(level1List)
                                viewModel.updateFile(
                                    rootList[level0Position],
                                    "complate_udapte_fifle"
                                )
                            }
                            // An observer is attached per deleted entry. Either delete tag redraws
                            // the list, restores the top bar and closes the progress dialog.
                            viewModel.updateResult.observe(this@DocumentListFragment) { it ->
                                if (it != null && (it == "complate_deleta_fifle" || it == "complate_udapte_fifle")) {
                                    adapter.notifyDataSetChanged()
                                    requireView().findViewById<LinearLayout>(R.id.ly_top).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility =
                                        View.GONE
                                    requireView().findViewById<LinearLayout>(R.id.ly_search).visibility =
                                        View.GONE
                                    requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility =
                                        View.GONE
                                    progressDialog?.dismiss()
                                }
                            }
                        }
                    }
                }
            }
        })
        deleteConfirmDialog!!.show()
        deleteConfirmDialog!!.setTip("确定删除该文件吗？")
        deleteConfirmDialog!!.setTitleText("温馨提示")
    }


    /**
     * 按当前排序方式对当前列表排序并刷新
     */
    fun sortCurrentList() {
        // Every branch first puts folders before files; the reverse() calls then flip the whole
        // result, files included.
        when (sortOrder) {
            0 -> {
                // Worked case for order 0: folders "abc" and "ab" and file "x" sort to abc, ab, x
                // (folders first, longer names first, equal lengths alphabetical). reverse() then
                // gives x, ab, abc, so files lead, shortest names first.
                currentList.sortWith(
                    compareBy<DocumentItem> { !it.isFolder }.thenComparator { o1, o2 ->
                        return@thenComparator if (o1.name.length > o2.name.length) -1
                        else if ((o1.name.length == o2.name.length)) {
                            o1.name.compareTo(o2.name)
                        } else 1
                    }
                )
                currentList.reverse()

            }

            1 -> {
                // Folders first, then names in descending string order.
                currentList.sortWith(
                    compareBy<DocumentItem> { !it.isFolder }.thenByDescending { it.name })
            }

            2 -> {
                // Sorted by name length descending, then reversed: files come first and names run
                // from shortest to longest within each group.
                currentList.sortWith(
                    compareBy<DocumentItem> { !it.isFolder }.thenByDescending { it.name.length })
                currentList.reverse()
            }

            3 -> {
                // Folders first, then by path length ascending.
                currentList.sortWith(
                    compareBy<DocumentItem> { !it.isFolder }.thenBy { it.path.length })
            }

            4 -> {
                // Folders first, then by path length descending.
                currentList.sortWith(
                    compareBy<DocumentItem> { !it.isFolder }.thenByDescending { it.path.length })
            }

            5 -> {
                // Sorted by modify time newest first, then reversed: files lead and each group
                // runs oldest to newest.
                currentList.sortWith(
                    compareBy<DocumentItem> { !it.isFolder }.thenByDescending { it.modifyTime })
                currentList.reverse()
            }
        }
        // The adapter is always notified, even when sortOrder matched no branch.
        adapter.notifyDataSetChanged()
    }


    /**
     * 处理加载完成的文档列表
     */
    private fun onListLoaded(list: MutableList<DocumentItem>?) {
        // A null result is ignored, leaving the spinner running and the lists unchanged.
        if (list != null) {
            // 更新显示和原始列表
            requireView().findViewById<SmartRefreshLayout>(R.id.sry_content).finishRefresh()
            rootList = list
            // list and rootList are the same object, so this sorts rootList. Times 100, 300 and
            // 200 sort to 100, 200, 300, then reverse to 300, 200, 100, newest first.
            list.sortBy { it.modifyTime }
            rootList.reverse()
            displayList = rootList
            adapter.setList(displayList)
            adapter.selectAll(false)
        }
    }


    /**
     * 重命名点击事件处理
     */
    private fun onRenameClick(view: View) {
        // Opens the rename dialog for each selected entry with the file tag; since rename is
        // hidden for two or more selected files, normally one entry gets here.
        if (currentList.size > 0) {
            for (i in 0..<currentList.size) {
                if (currentList[i].isSelected) {
                    showRenameDialog(i, "renmae_fifle")
                }
            }
        }
    }

    /**
     * 搜索图标点击事件处理
     */
    private fun onSearchIconClick(view: View) {
        // Hides the keyboard and clears the previous keyword before swapping the top bar for the
        // search bar.
        hideKeyboard(requireView().findViewById<ImageView>(R.id.iv_search))
        requireView().findViewById<EditText>(R.id.et_search_content).setText("")
        requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.VISIBLE
    }


}
