package com.dalmebex.odosl.wkskds.nosknk

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.notes.module.notebook.AddNotebookActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sc.scan.yizhuan.R
import core.data.common.shared.notebook.AppUtilsKt
import core.data.common.shared.notebook.NotebookChangeListener
import core.data.common.shared.notebook.NotebookRepository

/**
 * The notes tab: lists the saved notebooks; the add button opens a new one, a tapped row opens
 * that one, and the list reloads when AddNotebookActivity reports a save.
 */
class FifthTabFragment : Fragment(R.layout.fragment_fifth_tab) {
    private val notebookAdapter = object : BaseQuickAdapter<AppUtilsKt, BaseViewHolder>(R.layout.item_notebook) {
        override fun convert(holder: BaseViewHolder, item: AppUtilsKt) {
            holder.setText(R.id.tv_notebook_title, item.title)
                .setText(R.id.tv_notebook_content, item.content)
                .setImageResource(R.id.iv_notebook_picture, item.picture?.id ?: R.mipmap.notebook_picture_default)
        }
    }
    private val listener = NotebookChangeListener { notebookAdapter.setList(NotebookRepository.getAll()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recycler_notebook).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = notebookAdapter
        }
        notebookAdapter.setOnItemClickListener { _, _, position ->
            AddNotebookActivity.start(requireActivity(), notebookAdapter.data[position], listener)
        }
        view.findViewById<View>(R.id.tv_notebook_add).setOnClickListener {
            AddNotebookActivity.start(requireActivity(), AppUtilsKt(), listener)
        }
        listener.dispatch("add")
    }
}
