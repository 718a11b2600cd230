/*
 * Reloads all documents from the quality API and stores them in the view model's fileList.
 */
package com.telvevel.oxmdj.photo

class FileListFetch(
    private val viewModel: PhotoViewModel
) {
    suspend fun fetch() {
        viewModel.fileList.value =
            viewModel.qualityApi.getAllDocuments()
    }
}
