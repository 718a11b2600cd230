/*
 * Reads the Photo parcel from the intent and gives its paths list to PathImageAdapter, with the
 * Photo's name as the title and a back button that finishes.
 */
package com.solmevio.module.ui.search

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.app.ui.base.BaseActivity
import com.pellenex.fjskks.fpskkd.Photo
import com.sc.scan.yizhuan.R
import com.solritor.jsjsk.dkssl.PathImageAdapter

/**
 * Shows the pages of the Photo passed under "photos", one below the other, under its name.
 */
class PhotoPreviewActivity : BaseActivity() {

    /**
     * lazy builds the adapter on first use, once the activity exists as a context.
     */
    private val adapter by lazy { PathImageAdapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_photo_preview

    override fun initView(savedInstanceState: Bundle?) {
        val photo = intent.getParcelableExtra<Photo>("photos")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // With no Photo extra, photo is null, so the title is set to null and the adapter is given
        // a null list.
        findViewById<TextView>(R.id.tv_title).text = photo?.name
        findViewById<RecyclerView>(R.id.rv_photo).adapter = adapter
        adapter.setNewInstance(photo?.paths)
    }
}
