/*
 * Runs one car quality request with the given token and body through the view model's qualityApi
 * and returns its ApiResult unchanged.
 */
package com.telvevel.oxmdj.photo

import com.besmd.eodds.kdksjs.CarQualityResponse
import com.besmd.eodds.kdksjs.bamsmd.ApiResult
import java.util.HashMap

class CarQualityFetch(
    private val viewModel: PhotoViewModel,
    private val accessToken: String,
    private val body: HashMap<String, String>
) {
    suspend fun fetch(): ApiResult<CarQualityResponse> {
        return viewModel.qualityApi.fetchCarQuality(accessToken, body)
    }
}
