package com.telvevel.oxmdj.dkslms

import com.besmd.eodds.kdksjs.RedWineResponse
import com.besmd.eodds.kdksjs.bamsmd.ApiResult as MLSKDOVY
import com.telvevel.oxmdj.photo.PhotoViewModel as MLSKDPBJ
import java.util.HashMap

suspend fun MLSKDPBJ.redWineResult(accessToken: String, body: HashMap<String, String>): MLSKDOVY<RedWineResponse> {
    val client = qualityApi
    // Token and body go to the client unchanged, and its result is returned directly.
    return client.fetchRedWine(accessToken, body)
}
