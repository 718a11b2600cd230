package com.telvevel.oxmdj.photo

import app.data.db.record.DocumentItem

class FileInsertTask(
    private val event: String,
    private val viewModel: PhotoViewModel,
    private val document: DocumentItem
) {
    suspend fun run() {
        // These events publish the insert result; any other event is reported back after the insert
        if (event == "save_id_insert"
            || event == "complate_insert_flod"
            || event == "save_tensile_insert"
        ) {
            // The status message is not set on this path.
            viewModel.insertedId.value =
                viewModel.qualityApi.insertDocument(document)
        } else {
            // The insert result is dropped here; only the event name reaches the status message.
            viewModel.qualityApi.insertDocument(document)
            viewModel.statusMessage.value = event
        }
    }
}
