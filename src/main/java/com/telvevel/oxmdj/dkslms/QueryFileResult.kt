package com.telvevel.oxmdj.dkslms

suspend fun MLSKDPBJ.queryFileResult(id: Int) {
    val data = getCurrentFile()
    val client = getQualityClient()
    // Overwrites the current file's value with the query result instead of merging with earlier
    // data.
    data.value = client.queryFile(id)
}
