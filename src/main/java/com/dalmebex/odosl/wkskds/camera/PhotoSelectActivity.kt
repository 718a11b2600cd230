/*
 * Lets the user pick images from the device's gallery, copies the chosen ones into app storage and
 * returns the copies' paths to the caller. initView reads the selection limit and mode from the
 * launching intent, fills the grid through queryImages and counts choices as items are tapped. The
 * next-step button checks storage permission, then copySelectedPhotos copies each chosen file
 * while a progress dialog advances. finishWithResult wraps the copied paths in a Photo and
 * finishes with result code 701. The tap handler and the copy loop both depend on selectedCount
 * matching the number of items whose isChoose flag is set.
 */
package com.dalmebex.odosl.wkskds.camera

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.model.choose.bean.PhotoItem
import com.selbenor.ProgressDialog
import com.pellenex.fjskks.fpskkd.Photo
import com.obmeren.app.ui.base.BaseActivity
import com.sc.scan.yizhuan.R
import com.solritor.jsjsk.dkssl.PhotoSelectAdapter
import common.app.helper.util.StorageUtils
import app.base.common.utils.ClickUtils
import core.ui.kit.tools.TimeUtils
import app.base.common.utils.StatusBarHelper
import app.util.ToastUtils
import app.ad.core.core.AdUtils
import app.util.image.checkPermission
import app.util.image.copyFile
import app.util.image.getStoragePermissions
import java.io.File
import java.util.Locale

class PhotoSelectActivity : BaseActivity() {
    /**
     * Defaults to 20. initView lowers it for some cardType values, and replaces it with
     * selectorNumber when isAgain is non-zero.
     */
    private var maxSelect = 20

    private var cardType: String? = null
    private var selectorNumber: Int = 0
    private var isAgain: Int = 0
    private var isProcessing = false
    /**
     * Absolute paths of the copies made in app storage. It is emptied at the start of each copy
     * run.
     */
    private var resultPaths: MutableList<String> = ArrayList()
    private var contentType = 0
    /**
     * Kept equal to the number of chosen items, one step per toggle. It is also the total shown by
     * the progress dialog.
     */
    private var selectedCount = 0
    private var photoList = ArrayList<PhotoItem>()
    private val adapter by lazy { PhotoSelectAdapter(this) }

    /**
     * Reads every row of the external image store. It keeps only paths whose extension is jpg,
     * png, jpeg or bmp, in any case, and whose file still exists, then binds the list to the grid.
     */
    private fun queryImages(context: Context) {
        photoList.clear()
        val cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
        if (cursor == null || cursor.count <= 0) {
            try {
                if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor?.close()
                    return
                }
            } catch (e: Exception) {

            }
        }

        while (cursor != null && cursor.moveToNext()) {
            val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            // The suffix is the text after the last dot, so "/a/b.JPG" gives "JPG" and then "jpg".
            // A path with no dot yields the whole path, which matches none of the extensions.
            val suffix = path.substring(path.lastIndexOf(".") + 1, path.length)
            val suffixLow = suffix.lowercase(Locale.getDefault())
            if (suffixLow == "jpg" || suffixLow == "png" || suffixLow == "jpeg" || suffixLow == "bmp") {
                if (File(path).exists()) {
                    photoList.add(PhotoItem().apply {
                        this.path = path
                    })
                }
            }
        }

        try {
            cursor?.close()
        } catch (e: Exception) {

        }
        // The tap handler reads isChoose from photoList at the tapped position, so this list and
        // the adapter's rows must stay in the same order.
        findViewById<RecyclerView>(R.id.rv_photo_album).adapter = adapter
        adapter.setNewInstance(photoList)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_select
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Reads the extras "contentType", "isSelectorqNumber", "isagin" and "cardType". A missing
        // int extra gives 0.
        intent?.run {
            contentType = getIntExtra("contentType", 0)
            selectorNumber = getIntExtra("isSelectorqNumber", 0)
            isAgain = getIntExtra("isagin", 0)
            getStringExtra("cardType")?.let {
                cardType = it
                when (it) {
                    "户口本(双拼)" -> maxSelect = 2
                    "户口本" -> maxSelect = 20
                    "身份证" -> maxSelect = 2
                    "护照" -> maxSelect = 20
                    "银行卡" -> maxSelect = 20
                    "行驶证" -> maxSelect = 20
                    "驾驶证" -> maxSelect = 20
                    "卡证(双拼)" -> maxSelect = 2
                    "卡证" -> maxSelect = 20
                }
            }
            // This step runs after the cardType mapping, so it wins over it. For example, a
            // cardType limit of 2 with selectorNumber 5 gives a limit of 5.
            if (isAgain != 0) {
                maxSelect = selectorNumber
            }
        }

        StatusBarHelper.setTitleBar(this@PhotoSelectActivity, findViewById(R.id.ly_top_title))
        queryImages(this);
        adapter.setOnItemChildClickListener { _, childView, position ->
            when (childView.id) {
                R.id.iv_photo_choose -> {
                    when (contentType) {
                        // these content types take a single photo only
                        3, 4, 5, 7, 8, 2, 9 -> {
                            adapter.selectSingle(position)
                            selectedCount = 1
                        }

                        else -> {
                            // At the limit, tapping an unchosen item only shows a toast and leaves
                            // it unchosen. Tapping an item that is already chosen falls to the
                            // else branch and clears it. With a limit of 2 and two items chosen,
                            // tapping a third shows the toast, while tapping one of the chosen two
                            // drops the count to 1.
                            if (selectedCount == maxSelect && !photoList[position].isChoose) {
                                if (contentType != 4) {
                                    ToastUtils.show("最多支持选择${maxSelect}张")
                                } else {
                                    adapter.toggleItem(position)
                                    selectedCount = if (photoList[position].isChoose) {
                                        selectedCount + 1
                                    } else {
                                        selectedCount - 1
                                    }
                                }
                            } else {
                                adapter.toggleItem(position)
                                // The new count follows the item's flag after the toggle: +1 if it
                                // is now chosen, -1 if not.
                                selectedCount = if (photoList[position].isChoose) selectedCount + 1 else selectedCount - 1
                            }
                        }
                    }
                    findViewById<TextView>(R.id.tv_selector_number).text = "已选择图片${selectedCount}张"
                }
            }
        }

        ClickUtils.bind(findViewById<TextView>(R.id.tv_next_step), object : ClickUtils.OnClickListener {
            override fun onClick() {
                if (selectedCount > 0) {
                    if (!isProcessing) loadPhotos()
                } else {
                    ToastUtils.show("请选择图片")
                }
            }
        })
        AdUtils.loadAd(this@PhotoSelectActivity, findViewById<FrameLayout>(R.id.fl_container))
    }

    private var progressDialog: ProgressDialog? = null
    /**
     * Posts to the UI thread and drops the update if the dialog is missing or hidden.
     * selectedCount is always passed as the total.
     */
    private fun updateProgress(progress: Int) {
        runOnUiThread {
            if (progressDialog?.dialog == null || !progressDialog!!.dialog!!.isShowing) return@runOnUiThread
            progressDialog!!.updateProgress(progress, selectedCount)
        }
    }

    private fun loadPhotos() {
        // The copy runs only inside the permission callback. Request code 5 identifies this
        // request.
        checkPermission(this, getStoragePermissions(), 5) {
            copySelectedPhotos()
        }
    }

    @SuppressLint("SuspiciousIndentation")
    private fun copySelectedPhotos() {
        resultPaths = mutableListOf()
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
        }
        progressDialog!!.show(supportFragmentManager)
        updateProgress(0)
        // Counts files actually copied, for progress. It differs from i, which indexes the whole
        // list.
        var index = 0
        for (i in 0 until photoList.size) {
            if (photoList[i].isChoose) {
                val srcPath = photoList[i].path
                if (!srcPath.isNullOrEmpty() && File(srcPath).exists()) {
                    index++
                    val outputFile = StorageUtils.createFile(this, "${System.currentTimeMillis()}_$i.jpg")
                    copyFile(photoList[i].path, outputFile.absolutePath)
                    resultPaths.add(outputFile.absolutePath)
                    updateProgress(index)
                    // The dialog is dismissed and the result is sent once the number of copied
                    // files equals selectedCount. Selected items with an empty or missing path
                    // are not counted toward it; the check after the loop covers them.
                    if (resultPaths.size == selectedCount) {
                        progressDialog?.dismiss()
                        finishWithResult()
                    }
                }
            }
        }
        // A chosen file that is gone was not copied: the copies made are returned all the same.
        if (resultPaths.size < selectedCount) {
            progressDialog?.dismiss()
            // If nothing was copied, the dialog closes and the activity stays open with no result.
            if (resultPaths.isNotEmpty()) finishWithResult()
        }
    }

    private fun finishWithResult() {
        // Picks a folder name from contentType. Values 4 and 7, and any unlisted value, give an
        // empty name.
        val fileDirName = when (contentType) {
            0 -> "文档扫描"
            1 -> "证件扫描"
            2 -> "红酒识别"
            3 -> "拍图识字"
            5 -> "营业执照核验"
            6 -> "拍照翻译"
            8 -> "地标识别"
            9 -> "添加水印"
            else -> ""
        }

        val createTime = System.currentTimeMillis()
        // The title is the folder name followed by the formatted creation time. A null cardType
        // becomes empty.
        val photo = Photo(
            resultPaths,
            fileDirName,
            "${fileDirName}${TimeUtils.format(createTime)}",
            cardType.orEmpty(), 0, createTime
        )
        val intent = Intent()
        intent.putExtra("photos", photo)
        // The caller receives the Photo under the "photos" extra, with result code 701 rather than
        // RESULT_OK.
        setResult(701, intent)
        finish()
    }
}
