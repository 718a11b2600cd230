package com.telvevel.oxmdj.photo

import app.data.db.record.DocumentItem

class FileDeleteTask(
    private val viewModel: PhotoViewModel,
    private val photoDaoBean: DocumentItem,
    private val keyEvent: String
) {
    /**
     * keyEvent is posted only after the delete returns.
     */
    suspend fun run() {
        viewModel.qualityApi.deleteDocument(photoDaoBean)
        viewModel.statusMessage.value = keyEvent
    }
}
