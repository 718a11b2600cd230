/*
 * Holds a token and body from construction and forwards them unchanged through the view model's
 * quality API as one business-license request.
 */
package com.telvevel.oxmdj.photo

import com.besmd.eodds.kdksjs.BusinessLicenseResponse
import com.besmd.eodds.kdksjs.bamsmd.ApiResult
import java.util.HashMap

class BusinessLicenseFetch(
    private val viewModel: PhotoViewModel,
    private val accessToken: String,
    private val body: HashMap<String, String>
) {
    suspend fun fetch(): ApiResult<BusinessLicenseResponse> {
        // The ApiResult goes back to the caller as is, with no checks.
        return viewModel.qualityApi.fetchBusinessLicense(accessToken, body)
    }
}
