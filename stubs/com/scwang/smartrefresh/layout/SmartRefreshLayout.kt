// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): a frame around
// the list whose refresh (autoRefresh, the library's own trigger) calls the refresh listener, and
// the members the app calls.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SmartRefreshLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), RefreshLayout {
    private var listener: OnRefreshListener? = null
    var isRefreshing = false
        private set

    fun setOnRefreshListener(listener: OnRefreshListener) {
        this.listener = listener
    }

    /** This stand-in has no load-more footer; the switch is accepted and has no effect. */
    fun setEnableLoadMore(enabled: Boolean) {}

    fun autoRefresh(): Boolean {
        isRefreshing = true
        listener?.onRefresh(this)
        return true
    }

    override fun finishRefresh(): RefreshLayout {
        isRefreshing = false
        return this
    }
}
