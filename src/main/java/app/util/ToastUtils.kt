package app.util

import android.widget.Toast
import app.activity.ActivityManager

/**
 * Short toasts, shown through the application context of the top activity.
 */
object ToastUtils {
    @JvmStatic
    fun show(msg: String) {
        val activity = ActivityManager.getInstance().getTopActivity() ?: return
        Toast.makeText(activity.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(msg: String) = show(msg)

    @JvmStatic
    fun showShort(msg: String) = show(msg)
}
