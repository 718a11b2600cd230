package com.telvevel.oxmdj.dkslms

import com.besmd.eodds.kdksjs.StretchRestoreResponse as MLSKDOUV
import com.besmd.eodds.kdksjs.bamsmd.ApiResult as MLSKDOVY
import com.telvevel.oxmdj.photo.PhotoViewModel as MLSKDPBJ
import java.util.HashMap

suspend fun MLSKDPBJ.stretchRestoreResult(accessToken: String, body: HashMap<String, String>): MLSKDOVY<MLSKDOUV> {
    val client = qualityApi
    // Token and body are passed through unchanged, and the client's result is returned as is.
    return client.fetchStretchRestore(accessToken, body)
}
