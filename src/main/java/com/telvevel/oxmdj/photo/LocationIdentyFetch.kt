/*
 * Holds a token and body from construction and forwards them unchanged through the view model's
 * quality API as one location-identity request.
 */
package com.telvevel.oxmdj.photo

import com.besmd.eodds.kdksjs.LocationIdentyResponse
import com.besmd.eodds.kdksjs.bamsmd.ApiResult
import java.util.HashMap

class LocationIdentyFetch(
    private val viewModel: PhotoViewModel,
    private val accessToken: String,
    private val body: HashMap<String, String>
) {
    suspend fun fetch(): ApiResult<LocationIdentyResponse> {
        // The ApiResult reaches the caller without checks or retries.
        return viewModel.qualityApi.fetchLocationIdentity(accessToken, body)
    }
}
