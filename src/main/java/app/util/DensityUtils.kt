package app.util

import android.content.res.Resources

object DensityUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
