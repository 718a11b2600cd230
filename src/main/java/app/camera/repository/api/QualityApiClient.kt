/*
 * Wraps remote service calls into ApiResult values. Every method builds a fresh service with
 * ApiServiceFactory(1).create() and calls the endpoint of the same name, so no state is kept
 * between calls. Only the feedback path looks at a status code, and only feedback goes through
 * runRequest. The five recognition calls pass the token and query map straight through and hand
 * back the whole response body as Success.
 */
package app.camera.repository.api

import app.network.host.ApiServiceFactory
import app.ui.host.runRequest
import com.besmd.eodds.kdksjs.BusinessLicenseResponse
import com.besmd.eodds.kdksjs.CarQualityResponse
import com.besmd.eodds.kdksjs.FeedbackRequest
import com.besmd.eodds.kdksjs.LocationIdentyResponse
import com.besmd.eodds.kdksjs.RedWineResponse
import com.besmd.eodds.kdksjs.StretchRestoreResponse
import com.besmd.eodds.kdksjs.bamsmd.ApiResult
import java.io.IOException
import java.util.HashMap

/**
 * API客户端
 * 封装各接口调用，结果统一包装为 ApiResult
 */
class QualityApiClient {

    /**
     * 获取用户反馈，在 runRequest 中执行
     */
    suspend fun feedback(request: FeedbackRequest): ApiResult<String> {
        // Whatever handling runRequest adds applies to this feedback path only; callers of
        // requestFeedback directly bypass it.
        return runRequest { requestFeedback(request) }
    }

    /**
     * 请求用户反馈，code 为 200 时返回 data，否则返回错误
     */
    suspend fun requestFeedback(request: FeedbackRequest): ApiResult<String> {
        val body = ApiServiceFactory(1).create().requestFeedback(request)
        // Only code 200 counts as success; for example, code 500 with message "busy" yields an
        // IOException reading "Failed to get feedbackbusy", since no separator is added.
        return if (body.code == 200) {
            ApiResult.Success(body.data)
        } else {
            ApiResult.Error(IOException("Failed to get feedback" + body.message))
        }
    }

    suspend fun redWine(
        accessToken: String,
        mapParams: HashMap<String, String>
    ): ApiResult<RedWineResponse> {
        // No status check here or in the three calls below; any response body becomes Success, and
        // an exception thrown by the service call propagates to the caller.
        val body = ApiServiceFactory(1).create().redWine(accessToken, mapParams)
        return ApiResult.Success(body)
    }

    suspend fun businessLicense(
        accessToken: String,
        mapParams: HashMap<String, String>
    ): ApiResult<BusinessLicenseResponse> {
        val body = ApiServiceFactory(1).create().businessLicense(accessToken, mapParams)
        return ApiResult.Success(body)
    }

    suspend fun carQuality(
        accessToken: String,
        mapParams: HashMap<String, String>
    ): ApiResult<CarQualityResponse> {
        val body = ApiServiceFactory(1).create().carQuality(accessToken, mapParams)
        return ApiResult.Success(body)
    }

    suspend fun stretchRestore(
        accessToken: String,
        mapParams: HashMap<String, String>
    ): ApiResult<StretchRestoreResponse> {
        val body = ApiServiceFactory(1).create().stretchRestore(accessToken, mapParams)
        return ApiResult.Success(body)
    }

    suspend fun locationIdenty(
        accessToken: String,
        mapParams: HashMap<String, String>
    ): ApiResult<LocationIdentyResponse> {
        val body = ApiServiceFactory(1).create().locationIdenty(accessToken, mapParams)
        return ApiResult.Success(body)
    }
}
