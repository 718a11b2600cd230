/*
 * Runs one stretch restore request with the given token and body through the view model's
 * stretchRestoreResult extension and returns its ApiResult as is.
 */
package com.telvevel.oxmdj.photo

import com.besmd.eodds.kdksjs.StretchRestoreResponse
import com.besmd.eodds.kdksjs.bamsmd.ApiResult
import com.telvevel.oxmdj.dkslms.stretchRestoreResult
import java.util.HashMap

class StretchRestoreFetch(
    private val viewModel: PhotoViewModel,
    private val accessToken: String,
    private val body: HashMap<String, String>
) {
    suspend fun fetch(): ApiResult<StretchRestoreResponse> {
        return viewModel.stretchRestoreResult(accessToken, body)
    }
}
