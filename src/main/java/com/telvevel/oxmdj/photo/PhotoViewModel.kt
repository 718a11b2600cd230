/*
 * Exposes document records, card types and recognition results to observers through LiveData, and
 * each public method starts its work through launchTask and returns that Job. Record work (insert,
 * update, delete, single and list queries, paging) goes to task objects that are given this view
 * model. The recognition calls run a fetch object on the IO dispatcher and publish only the data
 * of a successful ApiResult. Insert, update, delete and single query first swap in a new backing
 * holder, so observers must read the matching property again after each call.
 */
package com.telvevel.oxmdj.photo

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.camera.repository.QualityApiClient
import app.data.db.record.DocumentItem
import app.model.scan.ocr.result.FileDetail
import app.model.scan.ocr.result.OcrResult
import com.besmd.eodds.kdksjs.BusinessLicenseResponse
import com.besmd.eodds.kdksjs.CarQualityResponse
import com.besmd.eodds.kdksjs.CardType
import com.besmd.eodds.kdksjs.StretchRestoreResponse
import com.besmd.eodds.kdksjs.LocationIdentyResponse
import com.besmd.eodds.kdksjs.RedWineResponse
import com.besmd.eodds.kdksjs.bamsmd.ApiResult
import com.sc.scan.yizhuan.vm.base.JSSBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.HashMap

class PhotoViewModel(val qualityApi: QualityApiClient) : JSSBaseViewModel() {

    /**
     * These six holders are vars because the public setters and the record methods replace the
     * whole object rather than its value. An observer attached to an earlier instance stops
     * getting updates.
     */
    private var _cardNames = MutableLiveData<List<String>>()
    private var _fileList = MutableLiveData<List<DocumentItem>>()
    private var _cardTypes = MutableLiveData<List<CardType>>()
    private var _statusMessage = MutableLiveData<String>()
    private var _insertedId = MutableLiveData<Long>()
    private var _currentFile = MutableLiveData<DocumentItem>()



    /**
     * These result holders are vals and are never replaced, so one observation lasts for the view
     * model's life.
     */
    private val _stretchRestoreResult = MutableLiveData<StretchRestoreResponse?>()
    private val _pageResult = MutableLiveData<MutableList<DocumentItem>?>()
    private val _redResult = MutableLiveData<RedWineResponse?>()
    private val _ocrResult = MutableLiveData<OcrResult?>()
    private val _qualityResult = MutableLiveData<CarQualityResponse?>()
    private val _fileDetail = MutableLiveData<FileDetail>()
    private val _businessLicenseResult = MutableLiveData<BusinessLicenseResponse?>()
    private val _locationResult = MutableLiveData<LocationIdentyResponse?>()







    val cardNames : MutableLiveData<List<String>>
        get() = _cardNames

    var fileList : MutableLiveData<List<DocumentItem>>
        get() = _fileList
        set(value) {
            _fileList = value
        }

    val cardTypes : MutableLiveData<List<CardType>>
        get() = _cardTypes

    var currentFile : MutableLiveData<DocumentItem>
        get() = _currentFile
        set(value) {
            _currentFile = value
        }

    /**
     * The same holder that updateResult returns, so both names observe one object.
     */
    var statusMessage : MutableLiveData<String>
        get() = _statusMessage
        set(value) {
            _statusMessage = value
        }

    var insertedId : MutableLiveData<Long>
        get() = _insertedId
        set(value) {
            _insertedId = value
        }

    /** The tags of updateFile / deleteFile arrive on statusMessage. */
    val updateResult : MutableLiveData<String>
        get() = _statusMessage

    /** The record list of the last queryFilePage, newest first. */
    val fileResult : MutableLiveData<MutableList<DocumentItem>?>
        /**
         * JvmName fixes the JVM getter to getPageResult, so Java code calls it by that name rather
         * than getFileResult.
         */
        @JvmName("getPageResult") get() = _pageResult


    fun updateFile(document: DocumentItem, event: String): Job {
        return launchTask {
            // A fresh holder drops the tag from an earlier call, so read statusMessage or
            // updateResult again after calling this.
            _statusMessage = MutableLiveData()
            // viewModelScope.launch makes the task a child of viewModelScope, not of the
            // launchTask block, so that block can finish before the task does.
            viewModelScope.launch { FileUpdateTask(this@PhotoViewModel, document, event).run() }
        }
    }

    fun queryFile(id: Int): Job {
        return launchTask {
            // Replaced first, so a record from an earlier id never shows up on the holder that is
            // read for this query.
            _currentFile = MutableLiveData()
            viewModelScope.launch { FileQueryTask(this@PhotoViewModel, id).run() }
        }
    }

    @SuppressLint("SuspiciousIndentation")
    fun getCardType(): Job {
        return launchTask {
            val types: MutableList<CardType> = ArrayList<CardType>()
            // These are nine fixed labels in display order, and only the first is created with
            // true.
            types.add(CardType("银行卡", true))
            types.add(CardType("身份证", false))
            types.add(CardType("户口本", false))
            types.add(CardType("户口本(双拼)", false))
            types.add(CardType("护照", false))
            types.add(CardType("驾驶证", false))
            types.add(CardType("行驶证", false))
            types.add(CardType("卡证", false))
            types.add(CardType("卡证(双拼)", false))

            // Assigning value is LiveData's setValue, which is only allowed on the main thread,
            // and observers get the whole list at once.
            _cardTypes.value = types

        }
    }

    fun locationIdenty(accessToken: String, body: HashMap<String, String>): Job {
        return launchTask {
            // The fetch runs on Dispatchers.IO, and the result is handed back to this block before
            // value is set.
            val result = withContext(Dispatchers.IO) { LocationIdentyFetch(this@PhotoViewModel, accessToken, body).fetch() }
            // Any result other than Success is dropped, so the holder keeps its previous value and
            // observers see no update on failure.
            if (result is ApiResult.Success) {
                _locationResult.value = result.data
            }

        }
    }

    fun getLocationResult() : MutableLiveData<LocationIdentyResponse?> {
        return _locationResult
    }

    fun getFileDetail() : MutableLiveData<FileDetail> {
        return _fileDetail
    }

    fun getStretchRestoreResult() : MutableLiveData<StretchRestoreResponse?> {
        return _stretchRestoreResult
    }

    fun getRedResult() : MutableLiveData<RedWineResponse?> {
        return _redResult
    }

    fun getOcrResult() : MutableLiveData<OcrResult?> {
        return _ocrResult
    }

    fun getQualityResult() : MutableLiveData<CarQualityResponse?> {
        return _qualityResult
    }

    fun getBusinessLicenseResult() : MutableLiveData<BusinessLicenseResponse?> {
        return _businessLicenseResult
    }

    fun queryFileList(id: String? = null): Job {
        return launchTask {
            // No holder is replaced before this fetch, unlike the single-record methods.
            viewModelScope.launch { FileListFetch(this@PhotoViewModel).fetch() }
        }
    }


    fun businessLicense(accessToken: String, body: HashMap<String, String>): Job {
        return launchTask {
            // Same IO-then-publish pattern as locationIdenty: only Success sets the business
            // licence holder.
            val result = withContext(Dispatchers.IO) { BusinessLicenseFetch(this@PhotoViewModel, accessToken, body).fetch() }
            if (result is ApiResult.Success) {
                _businessLicenseResult.value = result.data
            }

        }
    }

    /**
     * 查询质量检测结果
     */
    fun carQuality(accessToken: String, body: HashMap<String, String>): Job {
        return launchTask {
            // Only a Success result reaches the quality holder.
            val result = withContext(Dispatchers.IO) { CarQualityFetch(this@PhotoViewModel, accessToken, body).fetch() }
            if (result is ApiResult.Success) {
                _qualityResult.value = result.data
            }

        }
    }

    fun stretchRestore(accessToken: String, body: HashMap<String, String>): Job {
        return launchTask {
            // Only a Success result reaches the stretch-restore holder.
            val result = withContext(Dispatchers.IO) { StretchRestoreFetch(this@PhotoViewModel, accessToken, body).fetch() }
            if (result is ApiResult.Success) {
                _stretchRestoreResult.value = result.data
            }
        }
    }

    fun redWine(accessToken: String, body: HashMap<String, String>): Job {
        return launchTask {
            // Only a Success result reaches the red-wine holder.
            val result = withContext(Dispatchers.IO) { RedWineFetch(this@PhotoViewModel, accessToken, body).fetch() }
            if (result is ApiResult.Success) {
                _redResult.value = result.data
            }
        }
    }


    /**
     * The defaults request page 0 with Int.MAX_VALUE as the page size. The task runs inside the
     * launchTask block itself instead of in a separate viewModelScope.launch.
     */
    fun queryFilePage(pageNo: Int = 0, pageSize: Int = Int.MAX_VALUE): Job {
        return launchTask { FilePageQuery(pageNo, pageSize, this@PhotoViewModel).run() }
    }



    fun insertFile(document: DocumentItem, event: String): Job {
        return launchTask {
            _statusMessage = MutableLiveData()
            // The inserted id is reset together with the status, so both reflect only this insert.
            _insertedId = MutableLiveData()
            viewModelScope.launch { FileInsertTask(event, this@PhotoViewModel, document).run() }
        }
    }

    fun deleteFile(document: DocumentItem, event: String): Job {
        return launchTask {
            // Replaced so that the tag observed afterwards belongs to this delete.
            _statusMessage = MutableLiveData()
            viewModelScope.launch { FileDeleteTask(this@PhotoViewModel, document, event).run() }
        }
    }

}
