package app.base.common.utils

import android.os.SystemClock
import android.view.View

object ClickUtils {
    interface OnClickListener {
        fun onClick()
    }

    interface OnTriggerListener {
        fun onTrigger()
    }

    /** Clicks closer together than this on one view count once. */
    private const val TRIGGER_DELAY = 500L

    @JvmStatic
    fun bind(view: View, listener: OnClickListener) = view.setOnClickListener { listener.onClick() }

    @JvmStatic
    fun bind(view: View, block: () -> Unit) = view.setOnClickListener { block() }

    @JvmStatic
    fun clickWithTrigger(view: View, listener: OnTriggerListener) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= TRIGGER_DELAY) {
                last = now
                listener.onTrigger()
            }
        }
    }
}
