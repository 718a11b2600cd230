package common.app.helper.util

import android.content.Context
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

    /** A file of that name in the app's folder (core.common.kit.tools.utils.FileUtils.createFile). */
    @JvmStatic
    fun createFile(context: Context, name: String): File = File(getAppDir(), name)
}
