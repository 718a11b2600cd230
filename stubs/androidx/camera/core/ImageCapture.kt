// Stands in for CameraX's ImageCapture (androidx.camera:camera-core, not served): the members the
// camera screen calls. The camera is a device: takePicture writes a generated page as a real JPEG.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executor

class ImageCapture private constructor(var flashMode: Int) : UseCase {
    var targetRotation: Int = 0

    class Builder {
        private var flashMode = FLASH_MODE_OFF
        fun setFlashMode(mode: Int) = apply { flashMode = mode }
        fun build() = ImageCapture(flashMode)
    }

    class OutputFileOptions(val file: File) {
        class Builder(private val file: File) {
            fun build() = OutputFileOptions(file)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        try {
            // A white page with a dark text block, brighter with the flash on.
            val page = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)
            page.eraseColor(if (flashMode == FLASH_MODE_ON) Color.WHITE else Color.LTGRAY)
            Canvas(page).drawRect(60f, 80f, 420f, 560f, Paint().apply { color = Color.DKGRAY })
            FileOutputStream(options.file).use { page.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            executor.execute { callback.onImageSaved(OutputFileResults(Uri.fromFile(options.file))) }
        } catch (e: Exception) {
            executor.execute { callback.onError(ImageCaptureException(e)) }
        }
    }

    companion object {
        const val FLASH_MODE_AUTO = 0
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
    }
}

class ImageCaptureException(cause: Throwable) : Exception(cause)
