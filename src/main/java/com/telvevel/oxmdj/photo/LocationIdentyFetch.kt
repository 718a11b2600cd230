package com.telvevel.oxmdj.photo

import com.common.net.model.LocationIdentyResponse
import com.common.net.model.base.ApiResponse
import java.util.HashMap

class LocationIdentyFetch(
    private val viewModel: PhotoViewModel,
    private val accessToken: String,
    private val body: HashMap<String, String>
) {
    /**
     * Returns the API response to the caller rather than publishing it through the view model.
     */
    suspend fun fetch(): ApiResponse<LocationIdentyResponse> {
        return viewModel.qualityApi.locationIdenty(accessToken, body)
    }
}
