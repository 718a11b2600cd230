/*
 * Shows one message in a dialog and reads its views through a cache that is emptied when the view
 * is destroyed.
 */
package com.obmeren.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.sc.scan.yizhuan.R

class MessageDialogFragment : DialogFragment() {

    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * String resource for the message. It must be set before onViewCreated, or the date-time label
     * is shown instead.
     */
    var messageResId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_message_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.tvMessage) as TextView).text = getString(
            messageResId
                ?: com.sc.scan.yizhuan.R.string.label_select_datetime
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Looks up ids in the fragment's current view. When that view is null, before onCreateView or
     * after onDestroyView, the method returns null without caching anything.
     */
    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            view?.findViewById<View>(resId) ?: return null
        }
    }

    /**
     * Called from onDestroyView, so a recreated view is not given views from the old hierarchy.
     */
    fun clearViews() {
        viewCache.clear()
    }


}
