package com.solmevio.module.ui.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.selbenor.FileMoreDialog

/**
 * Carries the clicked folder's position back into the documents list: rename goes through the
 * list's own rename dialog; delete removes the folder (a root row from the database, a folder
 * inside a root folder from that folder's children JSON). Folders exist at levels 0 and 1 only.
 */
class FoldMoreListener(
    val fragment: DocumentListFragment,
    val position: Int,
    val adapter: BaseQuickAdapter<*, *>
) : FileMoreDialog.Listener {

    override fun onRename() {
        fragment.showRenameDialog(position, "renmae_fold")
    }

    override fun onDelete() {
        if (fragment.folderLevel == 0) {
            fragment.viewModel.deleteFile(fragment.rootList.removeAt(position), "complate_deleta_fifle")
        } else {
            fragment.level1List.removeAt(position)
            val root = fragment.rootList[fragment.level0Position]
            root.childrenJson = Gson().toJson(fragment.level1List)
            fragment.viewModel.updateFile(root, "complate_udapte_fifle")
        }
        adapter.notifyDataSetChanged()
    }
}
