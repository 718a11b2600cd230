package app.camera.repository

import app.camera.repository.remote.RemoteDataSource

/**
 * remoteDataSource is only a constructor parameter; the class keeps no reference.
 */
class CameraRepository(
        remoteDataSource: RemoteDataSource
) {
}
