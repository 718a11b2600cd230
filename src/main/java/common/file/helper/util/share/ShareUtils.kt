/*
 * Each file becomes a content URI from the FileProvider whose authority is the package name plus
 * ".fileprovider". The manifest's provider must use that authority and must cover the file's
 * folder, or getUriForFile fails.
 */
package common.file.helper.util.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Share sheets for text and files, and the viewer intent for one file, through the app's
 * FileProvider.
 */
object ShareUtils {
    private fun uri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

    @JvmStatic
    fun shareTxt(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start from any context, an application context
        // included.
        context.startActivity(Intent.createChooser(intent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun shareFiles(activity: Activity, files: List<File>) {
        val uris = ArrayList(files.map { uri(activity, it) })
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }

    @JvmStatic
    fun openFile(activity: Activity, file: File) {
        val type = activity.contentResolver.getType(uri(activity, file)) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri(activity, file), type)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(intent)
    }
}
