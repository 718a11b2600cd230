// Stands in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle, not served):
// getInstance's future, binding use cases to a lifecycle owner and unbinding them.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor

class ProcessCameraProvider private constructor() {
    class Future(private val provider: ProcessCameraProvider) {
        fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        fun get() = provider
    }

    // Nothing to open: the use cases work on their own.
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase) {}

    fun unbindAll() {}

    companion object {
        private val instance = ProcessCameraProvider()
        fun getInstance(context: Context) = Future(instance)
    }
}
