/*
 * Gives BaseBottomDialog subclasses default hook values: layout id 0, animation style 0, dim
 * amount 1, false from both cancel hooks and an empty initView, so a subclass overrides only what
 * differs.
 */
package com.selbenor

import android.os.Bundle
import android.view.View

open class CommonDialogBase : BaseBottomDialog() {

    override fun getLayoutId(): Int {
        return 0;
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun getAnimationStyle(): Int {
        return 0
    }

    override fun getDimAmount(): Float {
        return 1f;
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
