/*
 * Loads one document by id and stores it in currentFile.
 */
package com.telvevel.oxmdj.dkslms

import com.telvevel.oxmdj.photo.PhotoViewModel

suspend fun PhotoViewModel.queryFileResult(id: Int) {
    currentFile.value = qualityApi.getDocument(id)
}
