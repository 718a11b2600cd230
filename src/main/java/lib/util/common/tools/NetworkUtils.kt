/*
 * Reads connectivity through the context held in AppContextHolder, so App.onCreate must have set
 * it before isConnected runs.
 */
package lib.util.common.tools

import android.content.Context
import android.net.ConnectivityManager
import com.qpwos.mkskws.lnsjwk.AppContextHolder

object NetworkUtils {

    /**
     * True while the device has a connected network.
     */
    fun isConnected(): Boolean {
        val context = AppContextHolder.getContext()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the call gives null, which counts as not connected.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
