package com.selbenor

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A DialogFragment along the bottom of the screen, full width, holding getLayoutId(). initView
 * runs once the view exists.
 */
open class BaseBottomDialog : DialogFragment() {

    open fun getLayoutId(): Int = 0

    open fun isCanceledOnTouchOutside(): Boolean = true

    open fun getAnimationStyle(): Int = 0

    open fun getDimAmount(): Float = 0.5f

    open fun initView(view: View, savedInstanceState: Bundle?) {}

    /** Shown at once, and only when not added yet: showing it again while it stands adds nothing. */
    fun show(manager: FragmentManager) {
        if (!isAdded) showNow(manager, javaClass.simpleName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        setCancelable(isCancelable())
        dialog?.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setDimAmount(getDimAmount())
            if (getAnimationStyle() != 0) setWindowAnimations(getAnimationStyle())
        }
    }
}
