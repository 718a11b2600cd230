package app.widget.core.util

import android.view.View

object ViewUtils {
    /** Lays out and draws a view again after its content or drawables changed. */
    @JvmStatic
    fun refreshView(view: View) {
        view.requestLayout()
        view.invalidate()
    }
}
