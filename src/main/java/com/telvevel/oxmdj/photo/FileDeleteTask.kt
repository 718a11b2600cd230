package com.telvevel.oxmdj.photo

import app.data.db.record.DocumentItem

class FileDeleteTask(
    private val viewModel: PhotoViewModel,
    private val document: DocumentItem,
    private val event: String
) {
    /**
     * event is posted only after the delete returns.
     */
    suspend fun run() {
        viewModel.qualityApi.deleteDocument(document)
        viewModel.statusMessage.value = event
    }
}
