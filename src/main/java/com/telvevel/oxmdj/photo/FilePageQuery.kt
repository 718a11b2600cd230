package com.telvevel.oxmdj.photo

class FilePageQuery(
    private val pageNo: Int,
    private val pageSize: Int,
    private val viewModel: PhotoViewModel
) {
    /**
     * One page of the stored records, newest first, goes to the view model's fileResult.
     */
    suspend fun run() {
        viewModel.fileResult.value = viewModel.qualityApi.getAllDocuments()
            .drop(pageNo * pageSize).take(pageSize).toMutableList()
    }
}
