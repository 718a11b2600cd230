// Stands in for CameraX's Preview, UseCase and CameraSelector (androidx.camera:camera-core, not
// served): the members the camera screen calls. No frames come from the device here.
package androidx.camera.core

interface UseCase

class Preview private constructor() : UseCase {
    var surfaceProvider: SurfaceProvider? = null
        private set

    interface SurfaceProvider

    class Builder {
        fun build() = Preview()
    }

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }
}

class CameraSelector private constructor() {
    companion object {
        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}
