/*
 * An empty repository; the passed remote client is not stored.
 */
package app.camera.repository

import app.camera.repository.api.QualityApiClient

class CameraRepository(
        remoteDataSource: QualityApiClient
) {
}
