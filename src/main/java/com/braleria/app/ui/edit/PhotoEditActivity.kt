/*
 * Shows the pages of one stored document entry and lets the user batch-select and delete them, add
 * pages by scanning, re-edit them on another screen, rename the entry and export it. The Photo
 * from the "photos" extra gives the visible paths and the level (0, 1 or 2). initData loads the
 * record whose key comes from the "id" extra: at level 0 the record itself holds the paths as
 * JSON, at level 1 a child in its childrenJson holds them, and at level 2 a grandchild nested one
 * JSON layer deeper holds them. Every change re-serializes from the innermost list outward into
 * currentBean and sends it to the view model with a tag. The screen then observes statusMessage
 * for that tag before setting "isrefresh" and updating itself. firstLevelIndex and
 * secondLevelIndex, found in initData, choose which nested entry any save, delete or rename
 * touches.
 */
package com.braleria.app.ui.edit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.model.choose.bean.PhotoItem
import com.selbenor.ExportDialog
import com.selbenor.ProgressDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pellenex.fjskks.fpskkd.Photo
import com.dalmebex.odosl.wkskds.camera.CameraScanActivity
import com.obmeren.app.ui.camera.PhotoChooseActivity
import com.obmeren.app.ui.base.BaseVmActivity
import com.telvevel.oxmdj.photo.PhotoViewModel
import com.sc.scan.yizhuan.R
import com.solritor.jsjsk.dkssl.ChooseAdapter
import com.solritor.jsjsk.dkssl.ThumbnailAdapter
import app.base.common.utils.ClickUtils
import app.base.common.utils.SpUtils
import app.base.common.utils.StatusBarHelper
import app.util.ToastUtils
import app.data.db.record.DocumentItem
import shared.task.core.kit.execute
import app.ad.core.core.AdUtils.loadBanner
import shared.task.core.kit.scope
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Holds the editable state for one entry. photo.paths is the list the main grid shows, and
 * currentBean is the top-level record sent to updateFile on every save, delete or rename.
 */
class PhotoEditActivity : BaseVmActivity<PhotoViewModel>(){

    /** What the export dialog's listener reaches: the pages, a save of type 1 (PDF) or 2 (album), a rename. */
    companion object {
        /**
         * Gives code outside the class the private photo; this is null when the launching intent
         * had no "photos" extra.
         */
        @JvmStatic
        fun getPhoto(activity: PhotoEditActivity): Photo? = activity.photo

        /**
         * Passes type unchanged to the private savePages.
         */
        @JvmStatic
        fun startSave(activity: PhotoEditActivity, type: Int) = activity.savePages(type)

        /**
         * Passes through to renameCurrent, so the title changes only once the view model reports
         * "complate_update_name".
         */
        @JvmStatic
        fun rename(activity: PhotoEditActivity, name: String) = activity.renameCurrent(name)
    }

    /**
     * Page list for the screen. Delete and add change its paths in place and then call
     * notifyDataSetChanged on imageAdapter.
     */
    private var photo: Photo? = null
    /**
     * Key passed to queryFile in initData; it is 0 when the extra is missing.
     */
    private var id: Int = 0
    /**
     * Taken from photo.type. 0 edits the record's own pathsJson, 1 edits a child inside
     * childrenJson, and 2 edits a grandchild inside that child's childrenJson.
     */
    private var level: Int = 0
    private var shareDialog: ExportDialog?=null
    /**
     * One PhotoItem per path, rebuilt each time batch mode opens. The delete loops index it with
     * the same i as photo.paths, so both must have the same length and order.
     */
    private var chooseList: MutableList<PhotoItem> = mutableListOf()
    /**
     * Kept in step by hand with the choose toggles. Delete compares it with chooseList.size to
     * choose between removing the whole entry and removing only the chosen pages.
     */
    private var selectedCount: Int = 0
    /**
     * Top-level record from queryFile. It is the object passed to updateFile even when the edit is
     * nested at level 1 or 2.
     */
    private var currentBean:DocumentItem = DocumentItem()
    /**
     * Children decoded from currentBean.childrenJson at levels 1 and 2, and serialized back into
     * it after each edit.
     */
    var childDatas:MutableList<DocumentItem> = mutableListOf()
    /**
     * Grandchildren at level 2, decoded from one child's childrenJson. They are written back into
     * childDatas[firstLevelIndex], and then the whole child list goes into currentBean.
     */
    var childTwoDatas:MutableList<DocumentItem> = mutableListOf()
    /**
     * Copied from the matched record's type. canAddMore uses it, and it is also passed to the edit
     * and scan screens.
     */
    private var contentType:Int = 0
    /**
     * Filled from the matched record's path field. canAddMore compares it against a fixed set of
     * labels.
     */
    private var cardType:String? = null
    /**
     * Position in childDatas of the child whose modifyTime equals photo.id; it stays at its
     * previous value, 0 at first, when nothing matches.
     */
    private var firstLevelIndex:Int = 0
    /**
     * Position in childTwoDatas of the matching grandchild at level 2; it has the same default
     * rule as firstLevelIndex.
     */
    private var secondLevelIndex:Int = 0

    /**
     * Built on first use, which is when batch mode opens or when storeImages refreshes it.
     */
    private val adapterLazy = lazy {
        ChooseAdapter(this)
    }

    val chooseAdapter: ChooseAdapter
        get() = adapterLazy.value

    /**
     * Adapter for the main page grid, fed from photo.paths.
     */
    val imageAdapter by lazy { ThumbnailAdapter(this) }

    /**
     * Single loading dialog reused by showLoadingDialog.
     */
    private var progressDialog: ProgressDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_edit
    }

    /**
     * Reads the intent into photo, id and level, fills the grid and wires each button. initData
     * relies on the level and photo set here.
     */
    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.put("isFirst",true)
        SpUtils.put("isFirstDocument",true)
        StatusBarHelper.setTitleBar(this, findViewById(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_devidence_back)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_right).text = "批量"
        findViewById<RecyclerView>(R.id.ry_photo).adapter = imageAdapter
        // Without a "photos" extra, photo stays null, level stays 0 and the title is left unset.
        intent?.let {
            photo = it.getParcelableExtra("photos")
            id = it.getIntExtra("id",0)
            photo?.let { book->
                level = book.type
                findViewById<TextView>(R.id.tv_title).text = book.name
                book.paths?.let {
                    // An empty path list leaves the grid adapter with no data.
                    if (it.size > 0){
                        imageAdapter.setNewData(book.paths)
                    }
                }
            }
        }

        // One button with two roles: with the text "批量" it enters batch mode, and with any other
        // text, which is "全选" after entry, it selects every page.
        findViewById<TextView>(R.id.tv_right).setOnClickListener{
            var strRight:String = findViewById<TextView>(R.id.tv_right).text.toString().trim()
            if(strRight == "批量"){
                findViewById<RecyclerView>(R.id.ry_photo_choose).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rly_photo).visibility = View.GONE
                findViewById<TextView>(R.id.tv_left).text = "取消"
                findViewById<TextView>(R.id.tv_left).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
                findViewById<TextView>(R.id.tv_title).text = "已选择0项"
                findViewById<TextView>(R.id.tv_right).text = "全选"
                findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
                findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.ry_photo_choose).adapter = chooseAdapter
                // Selection restarts at zero each time, because chooseList is rebuilt below with
                // every item unchosen.
                selectedCount = 0
                chooseList = mutableListOf()
                photo!!.let { book->
                    book.paths?.let {
                        for(i in it.indices){
                            val bean = PhotoItem()
                            bean.setPath(it.get(i))
                            bean.setChoose(false)
                            bean.setShowChoose(false)
                            chooseList.add(bean)
                        }
                    }
                }
                chooseAdapter.setNewData(chooseList)
                // toggleChoose runs first, so isChoose already holds the new state. For example,
                // tapping pages 0 and 2 and then page 0 again gives +1, +1, -1, so the count is 1.
                chooseAdapter.setOnItemChildClickListener{_,view,position->
                    if(view.id == R.id.iv_choose) {
                        chooseAdapter.toggleChoose(position)
                        if (chooseList[position].isChoose) {
                            selectedCount++
                        }else{
                            selectedCount--
                        }
                        findViewById<TextView>(R.id.tv_title).text = "已选择图片${selectedCount}张"
                    }
                }
            }else{
                // Select-all sets the count to the full size. For example, 5 pages gives
                // selectedCount 5, which equals chooseList.size, so a following delete takes the
                // whole-entry branch.
                selectedCount = chooseList.size
                findViewById<TextView>(R.id.tv_title).text = "已选择${selectedCount}项"
                chooseAdapter.selectAll(true)
            }
        }

        // Cancel leaves batch mode without changing any data.
        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            resetTopBar()
        }

        // Deletes in one of two ways. When every page is chosen, the entry itself is removed.
        // Otherwise only the chosen paths are stripped from the stored JSON and from photo.paths.
        ClickUtils.bind(findViewById(R.id.tv_delete), object : ClickUtils.OnClickListener{
            override fun onClick() {
                if(photo!=null){
                    if (selectedCount == chooseList.size){
                        if(level == 0) {
                            // At level 0 the whole record is deleted only when its modifyTime
                            // equals photo.id. Otherwise control falls to the level 1 and level 2
                            // checks below, neither of which runs for level 0.
                            if (currentBean.modifyTime == photo!!.id) {
                                viewModel.deleteFile(currentBean,"delete_all")
                                viewModel.statusMessage.observe(this@PhotoEditActivity){
                                    if(it == "delete_all"){
                                        SpUtils.put("isrefresh",true)
                                        finish()
                                    }
                                }
                                return
                            }
                        }
                        if(level == 1){
                            if(childDatas.size > firstLevelIndex){
                                // Removes the child entry itself, then stores the shortened child
                                // list back in the record.
                                childDatas.removeAt(firstLevelIndex)
                                val gson = Gson()
                                currentBean.childrenJson = gson.toJson(childDatas)
                                viewModel.updateFile(currentBean,"delete_iamge")
                                viewModel.statusMessage.observe(this@PhotoEditActivity){
                                    if(it == "delete_iamge"){
                                        SpUtils.put("isrefresh",true)
                                        finish()
                                    }
                                }
                            }
                        }else if(level == 2){
                            if(childTwoDatas.size > secondLevelIndex){
                                val gson = Gson()
                                // Removes the grandchild, writes the shortened list into its
                                // parent child, then writes the child list into the record.
                                childTwoDatas.removeAt(secondLevelIndex)
                                childDatas.get(firstLevelIndex).childrenJson = gson.toJson(childTwoDatas)
                                currentBean.childrenJson = gson.toJson(childDatas)
                                viewModel.updateFile(currentBean,"delete_iamge")
                                viewModel.statusMessage.observe(this@PhotoEditActivity){
                                    if(it == "delete_iamge"){
                                        SpUtils.put("isrefresh",true)
                                        finish()
                                    }
                                }
                            }

                        }
                    }else{
                        if(level == 0) {
                            // Partial delete at level 0 works on the record's own JSON path list;
                            // an empty or null pathsJson skips the stripping.
                            if(!(currentBean.pathsJson.isNullOrEmpty())) {
                                val type = object : TypeToken<MutableList<String>>() {}.type
                                val gson = Gson()
                                val list = gson.fromJson<MutableList<String>>(currentBean.pathsJson, type)
                                // Walks pages from the last index down, so removeAt(i) never
                                // shifts an index still to be visited.
                                for (i in photo!!.paths!!.size-1 downTo 0) {
                                    if (chooseList.get(i).isChoose) {
                                        // Every stored copy equal to the chosen path is dropped
                                        // from the decoded JSON list.
                                        for (j in list.size-1 downTo 0) {
                                            if (chooseList.get(i).getPath()!! == list.get(j)) {
                                                list.removeAt(j)
                                                photo!!.paths!!.removeAt(i)
                                            }
                                        }
                                    }
                                }
                                // Only the record's pathsJson changes here; the shared updateFile
                                // call after the level branches sends it.
                                currentBean.pathsJson = gson.toJson(list)
                            }
                        }else if(level == 1){
                            if(childDatas.size>firstLevelIndex){
                                if(!(childDatas.get(firstLevelIndex).pathsJson.isNullOrEmpty())) {
                                    val type = object : TypeToken<MutableList<String>>() {}.type
                                    val gson = Gson()
                                    val list = gson.fromJson<MutableList<String>>(childDatas.get(firstLevelIndex).pathsJson, type)
                                    for (i in photo!!.paths!!.size-1 downTo 0) {
                                        if (chooseList.get(i).isChoose) {
                                            for (j in list.size-1 downTo 0) {
                                                if (chooseList.get(i).getPath()!! == list.get(j)) {
                                                    list.removeAt(j)
                                                    photo!!.paths!!.removeAt(i)
                                                }
                                            }
                                        }
                                    }
                                    // Writes the child's trimmed pages back, then puts the whole
                                    // child list into the record.
                                    childDatas.get(firstLevelIndex).pathsJson = gson.toJson(list)
                                    currentBean.childrenJson = gson.toJson(childDatas)
                                }
                            }

                        }else if(level == 2){
                            if(childTwoDatas.size>secondLevelIndex){
                                if(!(childTwoDatas.get(secondLevelIndex).pathsJson.isNullOrEmpty())) {
                                    val type = object : TypeToken<MutableList<String>>() {}.type
                                    val gson = Gson()
                                    val list = gson.fromJson<MutableList<String>>(childTwoDatas.get(secondLevelIndex).pathsJson, type)
                                    for (i in photo!!.paths!!.size-1 downTo 0) {
                                        if (chooseList.get(i).isChoose) {
                                            for (j in list.size-1 downTo 0) {
                                                if (chooseList.get(i).getPath()!! == list.get(j)) {
                                                    list.removeAt(j)
                                                    photo!!.paths!!.removeAt(i)
                                                }
                                            }
                                        }
                                    }
                                    // Serialization runs from the inside out: first the
                                    // grandchild's pages, then the child's children, then the
                                    // record's children.
                                    childTwoDatas.get(secondLevelIndex).pathsJson = gson.toJson(list)
                                    childDatas.get(firstLevelIndex).childrenJson = gson.toJson(childTwoDatas)
                                    currentBean.childrenJson = gson.toJson(childDatas)
                                }
                            }
                        }
                        // Runs for every partial delete. On "delete_iamge" batch mode closes and
                        // the grid redraws from the already trimmed photo.paths.
                        viewModel.updateFile(currentBean,"delete_iamge")
                        viewModel.statusMessage.observe(this@PhotoEditActivity){
                            if(it == "delete_iamge"){
                                SpUtils.put("isrefresh",true)
                                resetTopBar()
                                imageAdapter.notifyDataSetChanged()
                            }
                        }
                    }

                }
            }
        })

        ClickUtils.bind(findViewById(R.id.tv_edit), object : ClickUtils.OnClickListener{
            override fun onClick() {
                // A request 1008 that comes back with result 1009 replaces the whole page list in
                // onActivityResult.
                val intent = Intent(this@PhotoEditActivity,PhotoChooseActivity::class.java)
                        .putExtra("photos",photo)
                        .putExtra("contentType",contentType)
                        .putExtra("cardType",cardType)
                        .putExtra("isEdit",true)
                startActivityForResult(intent,1008)
            }

        })
        ClickUtils.bind(findViewById(R.id.tv_add), object : ClickUtils.OnClickListener{
            override fun onClick() {
                // Keeps the total at 20 pages or fewer. The scan screen is told how many more it
                // may return, so 13 pages leaves 7.
                if(photo!!.paths!!.size < 20) {
                    val intent = Intent(this@PhotoEditActivity, CameraScanActivity::class.java).putExtra("contentType", contentType).putExtra("isagin", 2)
                            .putExtra("isSelectorqNumber", 20 - photo!!.paths!!.size).putExtra("cardType", cardType)
                    startActivityForResult(intent, 600)
                    }else{
                    ToastUtils.show("当前已有20张图片，不可继续添加")
                    }
            }

        })

        ClickUtils.bind(findViewById(R.id.tv_share), object : ClickUtils.OnClickListener{
            override fun onClick() {
                // The export dialog is titled with the entry name, and its listener gets this
                // activity.
                shareDialog = ExportDialog(this@PhotoEditActivity,photo!!.name)
                shareDialog!!.show(supportFragmentManager)
                shareDialog!!.setListener(com.braleria.app.ui.edit.PhotoPickListener(this@PhotoEditActivity))
            }
        })

        // Loads a banner into the bottom container.
        val container = findViewById<FrameLayout>(R.id.fl_container_complte)
        loadBanner(container)
    }

    override fun observeViewModel() {

    }

    /**
     * Fetches the record by id and finds the nested entry this screen shows, which sets the
     * indexes, contentType and cardType that later edits use.
     */
    override fun initData() {
        // The dialog is dismissed in both branches of the currentFile observer.
        showLoadingDialog()
        viewModel.queryFile(id)
        viewModel.currentFile.observe(this) { bean ->
            if (bean != null) {
                currentBean = bean
                // At level 0 the record itself supplies contentType and cardType.
                if (level == 0){
                    contentType = bean.type
                    cardType = bean.path
                }else if(level == 1){
                    val json:String? = bean.childrenJson
                    val gson = Gson()
                    if(!(json.isNullOrEmpty())) {
                        val type = object : TypeToken<List<DocumentItem>>() {}.type
                        // Gson builds an ArrayList for a List type, so later removeAt calls and
                        // index writes on childDatas work.
                        childDatas = gson.fromJson(json, type)
                    }else{
                        childDatas = mutableListOf()
                    }
                    for(i in childDatas.indices){
                        // The child whose modifyTime equals photo.id is the one shown. Its
                        // position and fields are used by every later save.
                        if(childDatas.get(i).modifyTime!=null&&childDatas.get(i).modifyTime==photo!!.id){
                            firstLevelIndex = i
                            contentType = childDatas.get(i).type
                            cardType = childDatas.get(i).path
                            break
                        }
                    }
                }else if(level == 2) {
                    val json: String? = bean.childrenJson
                    val gson = Gson()
                    if (!(json.isNullOrEmpty())) {
                        val type = object : TypeToken<List<DocumentItem>>() {}.type
                        childDatas = gson.fromJson(json, type)
                    } else {
                        childDatas = mutableListOf()
                    }
                    // The label lets the match in the inner loop stop both loops at once, keeping
                    // both indexes and the childTwoDatas of that child.
                    outer@ for (i in childDatas.indices) {
                        val jsonTwo = childDatas.get(i).childrenJson
                        if (!(jsonTwo.isNullOrEmpty())) {
                            val typeS = object : TypeToken<List<DocumentItem>>() {}.type
                            childTwoDatas = gson.fromJson<MutableList<DocumentItem>>(jsonTwo, typeS)
                        }
                        for (j in childTwoDatas.indices) {
                            if (childTwoDatas.get(j).modifyTime != null && childTwoDatas.get(j).modifyTime == photo!!.id) {
                                firstLevelIndex = i
                                secondLevelIndex = j
                                contentType = childTwoDatas.get(j).type
                                cardType = childTwoDatas.get(j).path
                                break@outer
                            }
                        }
                    }
                }
                // Shows the add button only when canAddMore holds for the type found above.
                if(canAddMore()){
                    findViewById<TextView>(R.id.tv_add).visibility = View.VISIBLE
                }else{
                    findViewById<TextView>(R.id.tv_add).visibility = View.GONE
                }
                    progressDialog?.dismiss()
            } else {
                // A null record means the entry no longer exists, so the screen closes after a
                // notice.
                progressDialog?.dismiss()
                ToastUtils.show("当前文件已被删除")
                finish()
            }
        }
    }

    /**
     * Applies pages returned by the scan screen (600/601) or the edit screen (1008/1009), then
     * saves them through saveImageList. Any exception raised here is swallowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Appends the returned pages, so the stored list is the old pages followed by the new
            // ones.
            if (requestCode == 600 && resultCode == 601) {
                if (data != null) {
                    val returnedPhoto = data.getParcelableExtra<Photo>("photos")
                    photo!!.paths!!.addAll(returnedPhoto?.paths!!)
                    imageAdapter.notifyDataSetChanged()
                    photo?.let {book->
                        showLoadingDialog()
                        // A new list copied from book.paths is what saveImageList serializes.
                        val list:MutableList<String> = mutableListOf()
                        for(i in book.paths!!.indices){
                            list.add(book.paths!!.get(i))
                        }
                        saveImageList(list)
                        // Hides the add button when the combined list reaches exactly 20.
                        if(list.size == 20){
                            findViewById<TextView>(R.id.tv_add).visibility = View.GONE
                        }
                    }

                }
            }
            if (requestCode == 1008 && resultCode == 1009) {
                if (data != null) {
                    val returnedPhoto = data.getParcelableExtra<Photo>("photos")
                    // A fresh list replaces the old paths, and setNewData rebinds the grid to it.
                    photo!!.paths = mutableListOf()
                    photo!!.paths!!.addAll(returnedPhoto?.paths!!)
                    imageAdapter.setNewData(photo!!.paths)
                    photo?.let {book->
                        showLoadingDialog()
                        val list:MutableList<String> = mutableListOf()
                        for(i in book.paths!!.indices){
                            list.add(book.paths!!.get(i))
                        }
                        saveImageList(list)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Undoes each change batch mode made to the top and bottom bars and puts photo.name back as
     * the title. chooseList and selectedCount are left as they are until the next entry rebuilds
     * them.
     */
    fun resetTopBar(){
        findViewById<TextView>(R.id.tv_left).text = ""
        findViewById<TextView>(R.id.tv_left).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = photo!!.name
        findViewById<TextView>(R.id.tv_right).text = "批量"
        findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
        findViewById<RecyclerView>(R.id.ry_photo_choose).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rly_photo).visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * contentType 0 allows adding while there are under 20 pages, and 1 allows it only for the
     * five listed cardType values. For example, contentType 1 with any other cardType returns
     * false even with 3 pages.
     */
    fun canAddMore(): Boolean {
        when (contentType) {
            0 -> { // Type 0: 检查数量上限
                return photo!!.paths!!.size < 20
            }

            1 -> { // Type 1: 检查 cardType
                return when (cardType) {
                    "卡证", "护照", "户口本", "银行卡", "驾驶证" -> photo!!.paths!!.size < 20
                    else -> false // 不支持的 cardType
                }
            }

            else -> {
                return false;
            } // 不支持的 contentType
        }
    }

    /**
     * Reuses one dialog instance, so repeated loads do not stack new dialogs. initData and
     * storeImages dismiss it.
     */
    private fun showLoadingDialog() {
        progressDialog = if (progressDialog == null) {
            ProgressDialog(this, 1) // 创建一个新的 ProgressDialog 实例
        } else {
            progressDialog // 返回已有的实例
        }?.apply {
            show(supportFragmentManager) // 显示弹窗
        }
    }

    /**
     * Resolves the view model through Koin's getViewModel.
     */
    override fun createViewModel(): PhotoViewModel {
        return getViewModel()
    }

    /**
     * Stores paths as the page list of the entry that level points at, then rewrites each outer
     * JSON layer so currentBean carries the change. If an index is out of range, nothing is sent.
     */
    fun saveImageList(paths:MutableList<String>){
        if(level == 0){
            val gson = Gson()
            currentBean.pathsJson = gson.toJson(paths)
            storeImages(currentBean)

        }else if(level == 1){
            if(childDatas.size>firstLevelIndex){
                val gson = Gson()
                childDatas.get(firstLevelIndex).pathsJson = gson.toJson(paths)
                currentBean.childrenJson = gson.toJson(childDatas)
                storeImages(currentBean)
            }
        }else if(level == 2){
            if(childTwoDatas.size>secondLevelIndex&&childDatas.size>firstLevelIndex){
                val gson = Gson()
                childTwoDatas.get(secondLevelIndex).pathsJson = gson.toJson(paths)
                childDatas.get(firstLevelIndex).childrenJson = gson.toJson(childTwoDatas)
                currentBean.childrenJson = gson.toJson(childDatas)
                storeImages(currentBean)
            }

        }
    }

    /**
     * Sends the record with the tag "complate_update_images" and registers an observer that reacts
     * only to that tag.
     */
    private fun storeImages(bean: DocumentItem) {
        viewModel.updateFile(bean,"complate_update_images")
        viewModel.statusMessage.observe(this@PhotoEditActivity){
            if(it == "complate_update_images"){
                SpUtils.put("isrefresh",true)
                if(progressDialog!=null) {
                    progressDialog?.dismiss()
                }
                // Refreshes the batch list adapter after a successful store.
                chooseAdapter.notifyDataSetChanged()

            }
        }
    }

    /**
     * Each export choice calls a PhotoUtils generator with the current photo. When renameSuccess
     * gets a non-null photo it starts savePages: with 1 for all pages, Word and PDF, and with 2
     * for Excel.
     */
    inner class PhotoPickListener: ExportDialog.PickExportListener{
        override fun onClickPickAll(v: View?) {
            PhotoUtils.generatePdf(this@PhotoEditActivity, photo, object : PhotoUtils.RenameListener {
                override fun renameSuccess(path: String?, photo: Photo?) {
                    if (photo != null) {
                        savePages(1)
                    }
                }
            })
        }

        override fun onClickPickWord(v: View?) {
            PhotoUtils.generateImageToWord(this@PhotoEditActivity, photo, object : PhotoUtils.RenameListener {
                override fun renameSuccess(path: String?, photo: Photo?) {
                    if (photo != null) {
                        savePages(1)
                    }
                }
            })
        }

        override fun onClickPickExcel(v: View?) {
            PhotoUtils.generateImageToExcel(this@PhotoEditActivity, photo, object : PhotoUtils.RenameListener {
                override fun renameSuccess(path: String?, photo: Photo?) {
                    if (photo != null) {
                        savePages(2)
                    }
                }
            })
        }

        override fun onClickPickPdf(v: View?) {
            PhotoUtils.generatePdf(this@PhotoEditActivity, photo, object : PhotoUtils.RenameListener {
                override fun renameSuccess(path: String?, photo: Photo?) {
                    if (photo != null) {
                        savePages(1)
                    }
                }
            })
        }

    }

    /**
     * Passes the type and this activity to PhotoSaveTask through execute, together with scope()
     * and the value 2.
     */
    private fun savePages(type: Int) {
        execute(this, scope(), 2, PhotoSaveTask(type, this@PhotoEditActivity))
    }

    /**
     * Sets the new name on the entry that level points at and re-serializes outward into
     * currentBean. photo.name and the title change only when "complate_update_name" arrives, so
     * until then the screen shows the old name.
     */
    fun renameCurrent(name:String){
        if(level == 0){
            currentBean.name = name
            viewModel.updateFile(currentBean,"complate_update_name")
            viewModel.statusMessage.observe(this@PhotoEditActivity){
                if(it == "complate_update_name"){
                    SpUtils.put("isrefresh",true)
                    photo!!.name = name
                    findViewById<TextView>(R.id.tv_title).text = name
                }
            }
        }else if(level == 1){
            // At level 1 the name goes to the child, and nothing is sent when firstLevelIndex is
            // out of range.
            if(childDatas.size>firstLevelIndex){
                childDatas.get(firstLevelIndex).name = name
                val gson = Gson()
                currentBean.childrenJson = gson.toJson(childDatas)
                viewModel.updateFile(currentBean,"complate_update_name")
                viewModel.statusMessage.observe(this@PhotoEditActivity){
                    if(it == "complate_update_name"){
                        SpUtils.put("isrefresh",true)
                        photo!!.name = name
                        findViewById<TextView>(R.id.tv_title).text = name
                    }
                }
            }
        }else if(level == 2){
            // At level 2 both indexes must be in range; the grandchild is renamed, then its list
            // goes into the child and the child list into the record.
            if(childTwoDatas.size>secondLevelIndex&&childDatas.size>firstLevelIndex){
                childTwoDatas.get(secondLevelIndex).name = name
                val gson = Gson()
                childDatas.get(firstLevelIndex).childrenJson = gson.toJson(childTwoDatas)
                currentBean.childrenJson = gson.toJson(childDatas)
                viewModel.updateFile(currentBean,"complate_update_name")
                viewModel.statusMessage.observe(this@PhotoEditActivity){
                    if(it == "complate_update_name"){
                        SpUtils.put("isrefresh",true)
                        photo!!.name = name
                        findViewById<TextView>(R.id.tv_title).text = name
                    }
                }
            }
        }
    }


}
