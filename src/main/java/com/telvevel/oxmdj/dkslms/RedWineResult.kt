package com.telvevel.oxmdj.dkslms

import com.besmd.eodds.kdksjs.RedWineResponse
import com.besmd.eodds.kdksjs.bamsmd.MLSKDOVY
import java.util.HashMap

suspend fun MLSKDPBJ.redWineResult(accessToken: String, body: HashMap<String, String>): MLSKDOVY<RedWineResponse> {
    val client = getQualityClient()
    // Token and body go to the client unchanged, and its result is returned directly.
    return client.redWine(accessToken, body)
}
