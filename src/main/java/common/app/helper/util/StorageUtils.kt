package common.app.helper.util

import com.qpwos.mkskws.lnsjwk.AppContextHolder
import java.io.File

/**
 * The app's own folder on external storage (the internal files folder where there is none).
 */
object StorageUtils {
    @JvmStatic
    fun getAppDir(): File {
        val context = AppContextHolder.getContext()
        return context.getExternalFilesDir(null) ?: context.filesDir
    }
}
