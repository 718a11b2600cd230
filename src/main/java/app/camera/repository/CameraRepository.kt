package app.camera.repository

import app.camera.repository.api.QualityApiClient as RemoteDataSource

/**
 * remoteDataSource is only a constructor parameter; the class keeps no reference.
 */
class CameraRepository(
        remoteDataSource: RemoteDataSource
) {
}
