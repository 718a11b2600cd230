package core.ui.kit.tools

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** A time in milliseconds as yyyyMMddHHmmss, the suffix of generated document titles. */
    @JvmStatic
    fun format(time: Long): String = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date(time))
}
