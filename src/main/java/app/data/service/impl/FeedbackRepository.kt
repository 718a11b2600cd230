package app.data.service.impl

import app.camera.repository.api.QualityApiClient
import com.besmd.eodds.kdksjs.FeedbackRequest
import com.besmd.eodds.kdksjs.bamsmd.ApiResult

/** Hands the feedback form on to the API client. */
class FeedbackRepository {
    private val client = QualityApiClient()

    suspend fun feedback(request: FeedbackRequest): ApiResult<String> = client.feedback(request)
}
