package com.telvevel.oxmdj.photo

import app.data.db.record.DocumentItem

class FileUpdateTask(
    private val viewModel: PhotoViewModel,
    private val photoDaoBean: DocumentItem,
    private val keyEvent: String
) {
    /**
     * keyEvent is posted only after the update returns.
     */
    suspend fun run() {
        viewModel.qualityApi.updateDocument(photoDaoBean)
        viewModel.statusMessage.value = keyEvent
    }
}
