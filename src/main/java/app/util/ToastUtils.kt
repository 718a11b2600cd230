package app.util

import android.widget.Toast
import com.qpwos.mkskws.lnsjwk.AppContextHolder

/**
 * Short toasts, shown through the application context.
 */
object ToastUtils {
    @JvmStatic
    fun show(msg: String) {
        Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
