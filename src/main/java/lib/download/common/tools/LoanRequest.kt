package lib.download.common.tools

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * One download of url into file over HTTP. The bytes go to a ".part" file that is renamed once
 * complete, so file exists only when the whole image is saved.
 */
class LoanRequest(val url: String, val file: File) {
    private var total = -1L
    private var done = 0L

    /** Share received, in percent (0 while the length is unknown). */
    fun progress(): Float = if (total > 0) done * 100f / total else 0f

    fun run(callback: DownloadCallback) {
        callback.onStart(this)
        val part = File(file.path + ".part")
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            callback.onPrepare(this)
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                callback.onError(this, connection.responseCode)
                return
            }
            total = connection.contentLengthLong
            file.parentFile?.mkdirs()
            connection.inputStream.use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var count = input.read(buffer)
                    while (count >= 0) {
                        output.write(buffer, 0, count)
                        done += count
                        callback.onDownloading(this)
                        count = input.read(buffer)
                    }
                }
            }
            part.renameTo(file)
            callback.onCompleted(this)
        } catch (e: IOException) {
            part.delete()
            callback.onError(this, -1)
        }
    }
}
