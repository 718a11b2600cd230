/*
 * Passes the access token and body to qualityApi.fetchStretchRestore and returns its ApiResult
 * unchanged, leaving error handling to the caller.
 */
package com.telvevel.oxmdj.dkslms

import com.besmd.eodds.kdksjs.StretchRestoreResponse
import com.besmd.eodds.kdksjs.bamsmd.ApiResult
import com.telvevel.oxmdj.photo.PhotoViewModel
import java.util.HashMap

suspend fun PhotoViewModel.stretchRestoreResult(accessToken: String, body: HashMap<String, String>): ApiResult<StretchRestoreResponse> {
    return qualityApi.fetchStretchRestore(accessToken, body)
}
