package app.base.core.main

import android.animation.AnimatorSet
import android.content.Context
import android.view.Gravity
import app.ui.dialog.BaseDialog

/**
 * A dialog at the bottom of the screen that plays createShowAnimator() when shown and
 * createDismissAnimator() when closed.
 */
abstract class BasePopup(context: Context) : BaseDialog(context) {

    open fun createShowAnimator(): AnimatorSet? = null

    open fun createDismissAnimator(): AnimatorSet? = null

    override fun show() {
        super.show()
        window?.setGravity(Gravity.BOTTOM)
        createShowAnimator()?.start()
    }

    override fun dismiss() {
        createDismissAnimator()?.start()
        super.dismiss()
    }
}
