package lib.download.common.tools

import android.os.Environment
import java.io.File

/**
 * Where the wallpaper at url is saved: the public Pictures folder, under the URL's file name.
 */
fun wallpaperFile(url: String): String {
    val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    return File(pictures, url.substringAfterLast('/')).path
}

/**
 * True once the wallpaper at url has been saved.
 */
fun isDownloaded(url: String): Boolean = File(wallpaperFile(url)).exists()

/**
 * Downloads url into wallpaperFile(url) on a thread of its own, reporting through callback.
 */
fun downloadFile(url: String, callback: DownloadCallback) {
    val task = LoanRequest(url, File(wallpaperFile(url)))
    if (task.file.exists()) {
        callback.onAlreadyDownload()
        return
    }
    Thread { task.run(callback) }.start()
}
