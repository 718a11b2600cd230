package com.telvevel.oxmdj.dkslms

import com.besmd.eodds.kdksjs.MLSKDOUV
import com.besmd.eodds.kdksjs.bamsmd.MLSKDOVY
import java.util.HashMap

suspend fun MLSKDPBJ.stretchRestoreResult(accessToken: String, body: HashMap<String, String>): MLSKDOVY<MLSKDOUV> {
    val client = getQualityClient()
    // Token and body are passed through unchanged, and the client's result is returned as is.
    return client.stretchRestore(accessToken, body)
}
