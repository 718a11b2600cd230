package com.telvevel.oxmdj.photo

import androidx.lifecycle.MutableLiveData
import app.entity.node.DocumentEntity
import app.tree.node.QualityApiClient
import com.netapi.client.model.CarQualityResponse
import com.netapi.client.model.base.ApiResult

class PhotoViewModel(private val qualityApiClient: QualityApiClient) {

    val statusMessage = MutableLiveData<String>()

    /**
     * 查询质量检测结果
     */
    suspend fun carQuality(
        accessToken: String, body: HashMap<String, String>
    ): ApiResult<CarQualityResponse> = qualityApiClient.carQuality(accessToken, body)

    /**
     * keyEvent is posted only after the delete returns, so a thrown error sends observers nothing.
     * Setting value requires the main thread.
     */
    suspend fun deleteFile(photoDaoBean: DocumentEntity, keyEvent: String) {
        qualityApiClient.deleteDocument(photoDaoBean)
        statusMessage.value = keyEvent
    }

    /**
     * Same rule as deleteFile: posted only after the update succeeds.
     */
    suspend fun updateFile(photoDaoBean: DocumentEntity, keyEvent: String) {
        qualityApiClient.updateDocument(photoDaoBean)
        statusMessage.value = keyEvent
    }
}
