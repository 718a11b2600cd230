/*
 * Passes the access token and body to qualityApi.fetchRedWine and returns its ApiResult unchanged,
 * leaving error handling to the caller.
 */
package com.telvevel.oxmdj.dkslms

import com.besmd.eodds.kdksjs.RedWineResponse
import com.besmd.eodds.kdksjs.bamsmd.ApiResult
import com.telvevel.oxmdj.photo.PhotoViewModel
import java.util.HashMap

suspend fun PhotoViewModel.redWineResult(accessToken: String, body: HashMap<String, String>): ApiResult<RedWineResponse> {
    return qualityApi.fetchRedWine(accessToken, body)
}
