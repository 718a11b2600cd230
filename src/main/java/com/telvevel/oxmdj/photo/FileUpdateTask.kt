package com.telvevel.oxmdj.photo

import app.data.db.record.DocumentItem

class FileUpdateTask(
    private val viewModel: PhotoViewModel,
    private val document: DocumentItem,
    private val event: String
) {
    /**
     * event is posted only after the update returns.
     */
    suspend fun run() {
        viewModel.qualityApi.updateDocument(document)
        viewModel.statusMessage.value = event
    }
}
