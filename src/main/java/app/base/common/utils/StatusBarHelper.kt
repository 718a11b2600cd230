package app.base.common.utils

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Top bars sit under a transparent status bar: each gets the status bar's height as top padding.
 */
object StatusBarHelper {
    @JvmStatic
    fun setTitleBar(activity: Activity, view: View) = ImmersionBar.setTitleBar(activity, view)

    @JvmStatic
    fun setStatusBarDarkFont(activity: Activity, dark: Boolean) =
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
}
