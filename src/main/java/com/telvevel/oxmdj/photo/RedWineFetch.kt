/*
 * Runs one red wine request with the given token and body through the view model's redWineResult
 * extension and returns its ApiResult as is.
 */
package com.telvevel.oxmdj.photo

import com.besmd.eodds.kdksjs.RedWineResponse
import com.besmd.eodds.kdksjs.bamsmd.ApiResult
import com.telvevel.oxmdj.dkslms.redWineResult
import java.util.HashMap

class RedWineFetch(
    private val viewModel: PhotoViewModel,
    private val accessToken: String,
    private val body: HashMap<String, String>
) {
    suspend fun fetch(): ApiResult<RedWineResponse> {
        return viewModel.redWineResult(accessToken, body)
    }
}
