package com.telvevel.oxmdj.photo

import com.telvevel.oxmdj.dkslms.queryFileResult

class FileQueryTask(
    private val viewModel: PhotoViewModel,
    private val id: Int
) {
    /**
     * The record (or null when there is none) goes to the view model's current file.
     */
    suspend fun run() {
        viewModel.queryFileResult(id)
    }
}
