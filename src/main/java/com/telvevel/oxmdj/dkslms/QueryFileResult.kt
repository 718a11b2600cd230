package com.telvevel.oxmdj.dkslms

import com.telvevel.oxmdj.photo.PhotoViewModel as MLSKDPBJ

suspend fun MLSKDPBJ.queryFileResult(id: Int) {
    val data = currentFile
    val client = qualityApi
    // Overwrites the current file's value with the query result instead of merging with earlier
    // data.
    data.value = client.getDocument(id)
}
