package app.util.data.data

import java.io.File
import java.util.Locale

/**
 * The size label of a document or file row: bytes as B, KB, MB or GB with one decimal.
 */
object FileSizeFormatter {
    @JvmStatic
    fun format(size: Long): String {
        if (size < 1024) return "${size}B"
        var value = size / 1024.0
        for (unit in listOf("KB", "MB")) {
            if (value < 1024) return String.format(Locale.US, "%.1f%s", value, unit)
            value /= 1024
        }
        return String.format(Locale.US, "%.1fGB", value)
    }

    @JvmStatic
    fun fileSize(file: File): String = format(file.length())
}
