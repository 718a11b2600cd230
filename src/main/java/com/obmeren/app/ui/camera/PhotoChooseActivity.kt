package com.obmeren.app.ui.camera

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.common.utils.ClickUtils
import app.util.ToastUtils
import com.model.choose.bean.PhotoItem
import com.obmeren.app.ui.base.BaseActivity
import com.pellenex.fjskks.fpskkd.Photo
import com.sc.scan.yizhuan.R
import com.solritor.jsjsk.dkssl.ChooseAdapter
import java.util.Collections

/**
 * The pages of "photos" in order: drag a page to move it, choose pages and delete them; 完成
 * returns result 1009 with the new page list under "photos".
 */
class PhotoChooseActivity : BaseActivity() {

    private var photo: Photo? = null
    private val items: MutableList<PhotoItem> = mutableListOf()
    val adapter by lazy { ChooseAdapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_photo_choose

    override fun initView(savedInstanceState: Bundle?) {
        photo = intent.getParcelableExtra("photos")
        findViewById<TextView>(R.id.tv_title).text = photo?.name
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        photo?.paths?.forEach { items.add(PhotoItem().apply { path = it }) }
        val list = findViewById<RecyclerView>(R.id.ry_photo)
        list.adapter = adapter
        adapter.setNewData(items)
        adapter.setOnItemChildClickListener { _, _, position -> adapter.toggleChoose(position) }
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0) {
            override fun onMove(view: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                Collections.swap(items, from.adapterPosition, to.adapterPosition)
                adapter.notifyItemMoved(from.adapterPosition, to.adapterPosition)
                return true
            }

            override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {}
        }).attachToRecyclerView(list)
        ClickUtils.bind(findViewById(R.id.tv_delete)) {
            items.removeAll { it.isChoose }
            adapter.notifyDataSetChanged()
        }
        ClickUtils.bind(findViewById(R.id.tv_complete)) {
            if (items.isEmpty()) {
                ToastUtils.show("请选择图片")
            } else {
                photo!!.paths = items.map { it.path }.toMutableList()
                setResult(1009, Intent().putExtra("photos", photo))
                finish()
            }
        }
    }
}
