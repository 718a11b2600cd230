/*
 * Shows a bottom-sheet picker that lets the user walk a two-level folder tree and hand the chosen
 * location to a callback. Top-level folders come from the view model's file list. A folder's
 * subfolders are not separate rows: they are decoded from its childrenJson with Gson, and a chosen
 * subfolder's own childrenJson is decoded into selectedChildList. The mode field drives the flow:
 * item clicks step it from 0 to 1 to 2, the back button steps it from 2 to 1 or from 1 to 0, and
 * one adapter is refilled with displayList or childList at each step. Creating a folder at mode 0
 * inserts a row, and at mode 1 it rewrites the parent's childrenJson; both wait for a matching
 * statusMessage tag before refreshing.
 */
package com.widget.popup.folder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braleria.app.ui.edit.PhotoDetailActivity
import com.telvevel.oxmdj.photo.PhotoViewModel
import com.sc.scan.yizhuan.R
import com.solritor.list.adapter.FolderAdapter
import app.data.db.record.DocumentItem
import app.base.common.utils.ClickUtils
import app.ui.dialog.input.InputDialog
import com.selbenor.CommonDialogBase
import com.selbenor.ProgressDialog
import app.util.ToastUtils

//文件夹保存选择弹窗
class FolderSaveDialog(val mContext: Context, var viewModel: PhotoViewModel, var type: Int = 0) : CommonDialogBase() {
    /**
     * Holds the full list from the last fileList emission, folders and files alike; only the
     * folders are copied into displayList.
     */
    var documents: List<DocumentItem>? = null
    /**
     * One adapter serves every level, and its data is swapped with setNewInstance, so an item
     * click position refers to whichever list was handed over last.
     */
    var adapter: FolderAdapter? = null
    // 0: 所有文档, 1: 一级文件夹内, 2: 已选中子文件夹
    var mode = 0
    /**
     * Top-level folders in query order; parentPosition indexes into it. loadFolders appends to it,
     * so callers replace it with a new list first.
     */
    var displayList: MutableList<DocumentItem> = ArrayList()
    /**
     * Only the folder entries decoded from the selected parent's childrenJson; childPosition
     * indexes into this list, not into childDatas.
     */
    var childList: MutableList<DocumentItem> = ArrayList()

    /**
     * Index into displayList of the folder opened at mode 1. Going back to mode 0 does not reset
     * it, so a save from mode 0 still reports that folder's id.
     */
    var parentPosition = 0
    var childPosition = 0
    /**
     * Created on first use and reused for every later insert or update.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Every decoded child of the selected parent, files and folders alike. This whole list is
     * serialized back into the parent's childrenJson when a subfolder is created, so non-folder
     * children are kept.
     */
    var childDatas: MutableList<DocumentItem> = ArrayList()

    /**
     * If this is null when save is tapped, the dialog just closes.
     */
    var callback: FolderSaveCallback? = null
    /**
     * Decoded contents of the subfolder chosen at mode 2; empty when that subfolder has no
     * childrenJson.
     */
    var selectedChildList: MutableList<DocumentItem> = ArrayList()

    /**
     * Receives the picked location. id is the top-level folder's id, or 0 when displayList has no
     * entry at parentPosition, and the lists are passed as the dialog holds them, so the receiver
     * works out the target from mode and the positions.
     */
    interface FolderSaveCallback {
        fun onSave(
            id: Int, displayList: List<DocumentItem>, mode: Int, parentPosition: Int,
            childPosition: Int, childDatas: List<DocumentItem>, selectedChildList: List<DocumentItem>
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.view_dialog_folder_save_more_index
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it is called before the dialog is created, which is why it
        // is done in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.MyBottomSheetDialog)
    }

    /**
     * Shown through childFragmentManager, so the progress dialog is managed by this dialog's
     * fragment manager.
     */
    fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(mContext, 1)
        }
        progressDialog!!.show(childFragmentManager)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    /**
     * Resets both lists, starts the folder query and wires the close, create, save, back and
     * item-click handlers. Each handler reads the shared mode and positions when it is clicked,
     * not when it is wired.
     */
    fun initViews() {
        displayList = ArrayList()
        childList = ArrayList()
        // 关闭按钮
        view?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }

        // The adapter must exist before loadFolders runs, because its observer calls
        // setNewInstance on it.
        adapter = FolderAdapter(context = mContext)
        loadFolders()
        // type 2 only changes the title text here; the mode 2 title also checks it.
        if(type== 2){
            view?.findViewById<TextView>(R.id.tv_title)?.setText("移动至所有文档")
        }

        view?.findViewById<TextView>(R.id.tv_new_create)?.run {
            ClickUtils.bind(this){

                val dialog = InputDialog(mContext, "新建文件夹", "新建文件夹")
                dialog.setListener(object : InputDialog.InputDialogListener {
                    override fun onConfirm(content: String) {
                        // An empty name shows a toast and creates nothing.
                        if(content.isEmpty()){
                            ToastUtils.show("文件夹名称不能为空")
                            return
                        }
                        // Creation only runs when the host is PhotoDetailActivity, the same host
                        // check loadFolders uses. At mode 2 neither branch runs, and the button is
                        // disabled there.
                        if (mContext is PhotoDetailActivity) {
                            if (mode == 0) {
                                val folder = DocumentItem()
                                folder.isFolder = true
                                folder.name = content
                                folder.modifyTime = System.currentTimeMillis()
                                // A folder gets type 0; one made inside a folder gets level 1, as
                                // the documents list makes it.
                                folder.type = 0
                                folder.childrenJson = ""

                                showProgressDialog()
                                // The tag string links this request to the statusMessage value
                                // checked below, so the observer ignores other view-model
                                // messages.
                                viewModel.insertFile(folder,"dialog_insert")
                                // The observer is bound to this dialog's lifecycle, so it stops
                                // receiving once the dialog is destroyed.
                                viewModel.statusMessage.observe(this@FolderSaveDialog, Observer { message->
                                    if(message == "dialog_insert"){
                                        // displayList is replaced before reloading because
                                        // loadFolders appends to it; reusing the old list would
                                        // show every folder twice.
                                        displayList = ArrayList()
                                        loadFolders()
                                        view?.findViewById<RecyclerView>(R.id.ry_save_index)?.visibility = View.VISIBLE
                                        view?.findViewById<LinearLayout>(R.id.lt_empty)?.visibility = View.GONE
                                        progressDialog?.dismiss()
                                    }
                                })

                            } else if (mode == 1) {

                                val childNew = DocumentItem()
                                childNew.isFolder = true
                                childNew.name = content
                                childNew.modifyTime = System.currentTimeMillis()
                                childNew.level = 1
                                // The new folder goes into childDatas, which is what gets saved,
                                // and into childList, which is what is shown. Example: a parent
                                // holding one file and one folder ends up with three entries in
                                // childDatas and two in childList.
                                childDatas.add(childNew)
                                childList.add(childNew)
                                val gson = Gson()
                                // The parent row is changed in place before updateFile, so
                                // displayList already holds the new childrenJson when the update
                                // reports back.
                                displayList[parentPosition].childrenJson = gson.toJson(childDatas)

                                showProgressDialog()
                                viewModel.updateFile(displayList[parentPosition],"dialog_update")
                                viewModel.statusMessage.observe(this@FolderSaveDialog, Observer { message->
                                    if(message == "dialog_update"){
                                        view?.findViewById<RecyclerView>(R.id.ry_save_index)?.visibility = View.VISIBLE
                                        view?.findViewById<LinearLayout>(R.id.lt_empty)?.visibility = View.GONE
                                        // Refreshes the rows after childList gained the new entry.
                                        adapter!!.notifyDataSetChanged()
                                        progressDialog?.dismiss()
                                    }
                                })
                            }
                        }
                    }
                })
                dialog.show()
            }
        }

        view?.findViewById<TextView>(R.id.tv_save)?.run {
            ClickUtils.bind(this) {
                // 保存到文件夹逻辑
                if (type != 1) {
                    // type 1 skips the callback and only closes. getOrNull keeps an empty list or
                    // an out-of-range parentPosition from throwing, and the id then falls back to
                    // 0.
                    callback?.onSave(displayList.getOrNull(parentPosition)?.id ?: 0,
                        displayList,
                        mode,
                        parentPosition,
                        childPosition,
                        childDatas,
                        selectedChildList )
                }
                dismiss()
            }
        }
        view?.findViewById<TextView>(R.id.tv_back_level)?.run {
            ClickUtils.bind(this) {
                // Back from mode 1 returns to the top-level list, restores the root title and
                // re-enables creation.
                if (mode == 1) {

                    view?.findViewById<TextView>(R.id.tv_new_create)?.isEnabled = true
                    view?.findViewById<TextView>(R.id.tv_new_create)?.setBackgroundResource(R.drawable.theme_btn_default_bg)
                    view?.findViewById<TextView>(R.id.tv_title)?.setText("文档保存至'所有文档'")
                    view?.findViewById<TextView>(R.id.tv_title_tip)?.setText("")
                    view?.findViewById<TextView>(R.id.tv_title_tip)?.visibility = View.GONE
                    view?.findViewById<TextView>(R.id.tv_back_level)?.visibility = View.GONE
                    if (displayList.size > 0) {
                        view?.findViewById<RecyclerView>(R.id.ry_save_index)?.visibility = View.VISIBLE
                        view?.findViewById<LinearLayout>(R.id.lt_empty)?.visibility = View.GONE
                        adapter!!.setNewInstance(displayList)
                    } else {
                        view?.findViewById<RecyclerView>(R.id.ry_save_index)?.visibility = View.GONE
                        view?.findViewById<LinearLayout>(R.id.lt_empty)?.visibility = View.VISIBLE
                    }
                    mode = 0

                }
                // This check comes after the mode 1 block, which only ever sets mode to 0, so one
                // tap moves back a single level: mode 2 goes to 1 and shows childList again.
                if (mode == 2) {
                    view?.findViewById<TextView>(R.id.tv_new_create)?.isEnabled = true
                    view?.findViewById<TextView>(R.id.tv_new_create)?.setBackgroundResource(R.drawable.theme_btn_default_bg)
                    // parentPosition still points at the folder opened before mode 2, so the title
                    // names that folder again.
                    view?.findViewById<TextView>(R.id.tv_title)?.setText("文档保存至'${displayList[parentPosition].name}'")
                    view?.findViewById<TextView>(R.id.tv_title_tip)
                        ?.setText("${displayList[parentPosition].name}")
                    view?.findViewById<TextView>(R.id.tv_title_tip)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tv_back_level)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tv_child_title_tip)?.visibility = View.GONE
                    if (childList.size > 0) {
                        view?.findViewById<RecyclerView>(R.id.ry_save_index)?.visibility = View.VISIBLE
                        view?.findViewById<LinearLayout>(R.id.lt_empty)?.visibility = View.GONE
                        adapter!!.setNewInstance(childList)
                    } else {
                        view?.findViewById<RecyclerView>(R.id.ry_save_index)?.visibility = View.GONE
                        view?.findViewById<LinearLayout>(R.id.lt_empty)?.visibility = View.VISIBLE
                    }
                    mode = 1
                }

            }
        }

        // position indexes whichever list the adapter holds: displayList at mode 0 and childList
        // at mode 1. Clicks do nothing while displayList is empty.
        adapter!!.setOnItemClickListener { madapter, itemView, position ->
            if (displayList.size > 0) {
                if (mode == 0) {
                    parentPosition = position
                    mode = 1
                    view?.findViewById<TextView>(R.id.tv_new_create)?.isEnabled = true
                    view?.findViewById<TextView>(R.id.tv_new_create)?.setBackgroundResource(R.drawable.theme_btn_default_bg)
                    view?.findViewById<TextView>(R.id.tv_title)?.setText("文档保存至'${displayList[position].name}'")
                    view?.findViewById<TextView>(R.id.tv_title_tip)
                        ?.setText("${displayList[position].name}")
                    view?.findViewById<TextView>(R.id.tv_back_level)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tv_title_tip)?.visibility = View.VISIBLE
                    // Both child lists are replaced rather than cleared, so a previous parent's
                    // children never carry over.
                    childList = ArrayList()
                    childDatas = ArrayList()
                    if (!displayList[position].childrenJson.isNullOrEmpty()) {
                        // The TypeToken passes the generic List<DocumentItem> type to Gson so the
                        // element type is kept during decoding.
                        val listType = object : TypeToken<List<DocumentItem>>() {}.type
                        val datas: MutableList<DocumentItem> =
                            Gson().fromJson(displayList[position].childrenJson, listType)
                        for (item in datas) {
                            // Only folders are offered for picking, while datas keeps every child
                            // for saving later. Example: children [file A, folder B, folder C]
                            // give childList [B, C] and a childDatas of all three.
                            if (item.isFolder) {
                                childList.add(item)
                            }
                        }
                        childDatas = datas
                    }
                    if (childList.size > 0) {
                        view?.findViewById<RecyclerView>(R.id.ry_save_index)?.visibility = View.VISIBLE
                        view?.findViewById<LinearLayout>(R.id.lt_empty)?.visibility = View.GONE
                    } else {
                        view?.findViewById<RecyclerView>(R.id.ry_save_index)?.visibility = View.GONE
                        view?.findViewById<LinearLayout>(R.id.lt_empty)?.visibility = View.VISIBLE
                    }
                    // The adapter switches to childList even when it is empty; in that case the
                    // empty view is shown instead of the list.
                    adapter!!.setNewInstance(childList)
                } else if (mode == 1) {
                    // With childList [B, C], a click at 1 selects C, whatever its position in
                    // childDatas.
                    childPosition = position
                    mode = 2
                    // Creation is disabled at mode 2, because the tree goes no deeper than two
                    // levels.
                    view?.findViewById<TextView>(R.id.tv_new_create)?.isEnabled = false
                    view?.findViewById<TextView>(R.id.tv_new_create)?.setBackgroundResource(R.drawable.theme_btn_default_bg_disable)
                    view?.findViewById<TextView>(R.id.tv_title)
                        ?.setText("文档${if(type== 2) "移动" else "保存"}至'${displayList[parentPosition].name}>${childList[childPosition].name}'")
                    view?.findViewById<TextView>(R.id.tv_title_tip)
                        ?.setText("${displayList[parentPosition].name}")
                    view?.findViewById<TextView>(R.id.tv_child_title_tip)
                        ?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tv_child_title_tip)?.setText("${childList[childPosition].name}")
                    view?.findViewById<TextView>(R.id.tv_back_level)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tv_title_tip)?.visibility = View.VISIBLE
                    // At mode 2 the list and the empty view are both hidden; only the title and
                    // tip labels show the choice.
                    view?.findViewById<RecyclerView>(R.id.ry_save_index)?.visibility = View.GONE
                    view?.findViewById<LinearLayout>(R.id.lt_empty)?.visibility = View.GONE
                    // Replaced on each pick so the previous subfolder's contents are not carried
                    // over.
                    selectedChildList = ArrayList()
                    if (!childList[childPosition].childrenJson.isNullOrEmpty()) {
                        val listType = object : TypeToken<List<DocumentItem>>() {}.type
                        val children: MutableList<DocumentItem> =
                            Gson().fromJson(
                                childList[childPosition].childrenJson,
                                listType
                            )

                        selectedChildList.addAll(children)
                    }

                } else {
                    view?.findViewById<TextView>(R.id.tv_new_create)?.isEnabled = false
                    view?.findViewById<TextView>(R.id.tv_new_create)?.setBackgroundResource(R.drawable.theme_btn_default_bg_disable)
                    view?.findViewById<RecyclerView>(R.id.ry_save_index)?.visibility = View.GONE
                    view?.findViewById<LinearLayout>(R.id.lt_empty)?.visibility = View.VISIBLE
                }


            }
        }

    }

    /**
     * Runs only when the host is PhotoDetailActivity. A new MutableLiveData replaces
     * viewModel.fileList before the query, and the observer is attached to it. Because LiveData
     * delivers its latest value to a new observer, the result arrives whether it is posted before
     * or after observe.
     */
    fun loadFolders() {
        if (mContext is PhotoDetailActivity) {
            viewModel.fileList = MutableLiveData()
            viewModel.queryFileList()
            viewModel.fileList.observe(this, Observer {
                // A null emission is ignored and leaves the lists unchanged.
                if (it != null) {
                    documents = it
                    for (item in it) {
                        if (item.isFolder) {
                            displayList.add(item)
                        }
                    }
                    adapter!!.setNewInstance(displayList)
                    // With no folders, visibility stays as it was; this block only ever shows the
                    // list.
                    if (displayList.size > 0) {
                        view?.findViewById<RecyclerView>(R.id.ry_save_index)?.visibility = View.VISIBLE
                        view?.findViewById<LinearLayout>(R.id.lt_empty)?.visibility = View.GONE
                        // The adapter is attached to the RecyclerView only here, so the list has
                        // no adapter until a query returns at least one folder.
                        view?.findViewById<RecyclerView>(R.id.ry_save_index)?.adapter = adapter
                    }
                }
            })

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
