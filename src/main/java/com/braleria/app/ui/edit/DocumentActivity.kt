/*
 * Loads documents through DocumentEntity after storage permission is granted, shows them in a list
 * and filters that list by tab. fetchDocuments replaces the documents field on an IO thread, then
 * refreshAdapter shows every document on the main thread. Selecting a tab clears the adapter and
 * shows either all documents or only those whose type matches that tab. Tapping a row saves it as
 * a DocumentItem through the view model and closes the page once an inserted id arrives. The
 * load's disposable is disposed on back press and on destroy.
 */
package com.braleria.app.ui.edit

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.obmeren.app.ui.base.BaseVmActivity
import com.telvevel.oxmdj.photo.PhotoViewModel
import com.sc.scan.yizhuan.R
import com.solritor.jsjsk.dkssl.FileListAdapter

import app.data.db.record.DocumentItem
import app.docs.document.data.DocumentEntity
import app.docs.document.data.DocumentInfo
import app.util.image.checkPermission
import app.util.image.getStoragePermissions
import app.base.common.utils.ClickUtils
import app.base.common.utils.StatusBarHelper

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.getViewModel

class DocumentActivity : BaseVmActivity<PhotoViewModel>() {

    /**
     * Full, unfiltered list that every tab reads from; fetchDocuments replaces it as a whole, and
     * until then it is empty, so the adapter shows its empty view.
     */
    var documents = mutableListOf<DocumentInfo>()
    var adapter: FileListAdapter? = null

    /**
     * Set only by fetchDocuments, so it stays null if the permission callback never runs.
     */
    private var disposable: Disposable? = null

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setTitleBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setStatusBarDarkFont(this, true)
        findViewById<TextView>(R.id.tv_title).text = "文档"
        ClickUtils.bind(findViewById<ImageView>(R.id.iv_back), object : ClickUtils.OnClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })

        adapter = FileListAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter!!.setEmptyView(R.layout.view_empty)
        adapter!!.setOnItemClickListener { _, _, position ->
            // position is a row of the list the current tab shows.
            val rows = adapter!!.data
            // 将点击的文档保存为一条记录
            val record = DocumentItem()
            record.isSelected = false
            // Name, document type and path come from the tapped row; the other record fields get
            // the same fixed values on every tap.
            record.name = rows[position].name
            record.modifyTime = System.currentTimeMillis()
            record.state = 0
            record.type = 6
            record.documentType = rows[position].type.toString()
            val images = ArrayList<String>()
            images.add(rows[position].path)
            // The row's single path is stored as a one-element JSON array, e.g. path "x.pdf" gives
            // ["x.pdf"].
            record.pathsJson = Gson().toJson(images)
            viewModel.insertFile(record, "save_id_insert")
            observeSaveResult("save_id_insert")
        }

        /**
         * 获取权限后读取文档
         */
        checkPermission(
            this,
            getStoragePermissions(),
            5
        ) {
            // fetchDocuments is reached only from this callback, so the list stays empty without
            // the permission.
            fetchDocuments()
        }

        val tabLayout = findViewById<TabLayout>(R.id.tab_type)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Positions that match no branch below leave the list empty after this clear.
                adapter!!.data.clear()
                adapter!!.notifyDataSetChanged()
                // Tab positions map to document types: 1 to 4, 2 to 1, 3 to 2 and 4 to 3; for
                // example, tab 2 shows only documents whose type is 1.
                when (tab?.position!!) {
                    0 -> {
                        refreshAdapter()
                    }
                    1 -> {
                        // filter builds a new list, so the adapter never holds documents itself
                        // and later tab changes still see the full set.
                        adapter!!.setNewData(documents.filter { it.type == 4 } as MutableList<DocumentInfo>)
                    }
                    2 -> {
                        adapter!!.setNewData(documents.filter { it.type == 1 } as MutableList<DocumentInfo>)
                    }
                    3 -> {
                        adapter!!.setNewData(documents.filter { it.type == 2 } as MutableList<DocumentInfo>)
                    }
                    4 -> {
                        adapter!!.setNewData(documents.filter { it.type == 3 } as MutableList<DocumentInfo>)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_document
    }

    override fun createViewModel(): PhotoViewModel {
        return getViewModel<PhotoViewModel>()
    }

    /**
     * 监听保存结果，收到结果后关闭页面
     */
    fun observeSaveResult(event: String) {
        // Finishes the page on any inserted-id emission once registered. Each item click registers
        // another observer.
        viewModel.insertedId.observe(this, Observer {
            if (event == "save_id_insert") {
                finish()
            }
        })
    }

    /**
     * 获取文档列表
     */
    private fun fetchDocuments() {
        // The Flowable emits no items: it assigns documents and completes, and only that
        // completion drives the refresh.
        disposable =
            Flowable.create<DocumentInfo>({
                // Runs on the IO thread because of subscribeOn; the main thread reads the new list
                // only after completion.
                documents = DocumentEntity.getInstance(this).getDocuments(0)
                it.onComplete()
            }, BackpressureStrategy.ERROR)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    // Refreshes with all documents, as tab 0 shows, whichever tab is selected when
                    // the load ends.
                    refreshAdapter()
                }
                .subscribe()
    }

    /**
     * 刷新列表
     */
    private fun refreshAdapter() {
        // Tab 0 shows a copy of the documents list, so clearing the adapter on a tab change keeps
        // the loaded documents.
        adapter!!.setNewData(documents.toMutableList())
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun onBackPressed() {
        // Disposing here stops a pending load from refreshing the adapter after the page is left.
        disposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Also when the page closes after a tap: the load no longer holds or refreshes it.
        disposable?.dispose()
        super.onDestroy()
    }
}
