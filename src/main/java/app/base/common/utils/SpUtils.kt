package app.base.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.qpwos.mkskws.lnsjwk.AppContextHolder

/**
 * The app's preferences file.
 */
object SpUtils {
    private val sp: SharedPreferences
        get() = AppContextHolder.getContext().getSharedPreferences("sp_data", Context.MODE_PRIVATE)

    @JvmStatic
    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun put(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    @JvmStatic
    fun getInt(key: String): Int = sp.getInt(key, 0)

    @JvmStatic
    fun getBoolean(key: String, default: Boolean = false): Boolean = sp.getBoolean(key, default)
}
