package com.telvevel.oxmdj.photo

import app.data.db.record.DocumentItem as DocumentEntity

class FileInsertTask(
    private val keyEvent: String,
    private val viewModel: PhotoViewModel,
    private val photoDaoBean: DocumentEntity
) {
    suspend fun run() {
        // These events publish the insert result; any other event is reported back after the insert
        if (keyEvent == "save_id_insert"
            || keyEvent == "complate_insert_flod"
            || keyEvent == "save_tensile_insert"
        ) {
            // The status message is not set on this path.
            viewModel.timestamp.value =
                viewModel.qualityApi.insertDocument(photoDaoBean)
        } else {
            // The insert result is dropped here; only the event name reaches the status message.
            viewModel.qualityApi.insertDocument(photoDaoBean)
            viewModel.statusMessage.value = keyEvent
        }
    }
}
