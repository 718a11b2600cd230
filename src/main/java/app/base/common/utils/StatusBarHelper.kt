package app.base.common.utils

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Top bars sit under a transparent status bar: each gets the status bar's height as top padding.
 */
object StatusBarHelper {
    @JvmStatic
    fun setNavColor(activity: Activity, view: View) = ImmersionBar.setTitleBar(activity, view)

    @JvmStatic
    fun setStatusBarDarkFont(activity: Activity, dark: Boolean) =
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()

    @JvmStatic fun adjustTop(activity: Activity, view: View) = setNavColor(activity, view)
    @JvmStatic fun init(activity: Activity, view: View) = setNavColor(activity, view)
    @JvmStatic fun setTopPadding(activity: Activity, view: View) = setNavColor(activity, view)
    @JvmStatic fun setPaddingTop(activity: Activity, view: View) = setNavColor(activity, view)
    @JvmStatic fun applyTo(activity: Activity, view: View) = setNavColor(activity, view)
    @JvmStatic fun bind(activity: Activity, view: View) = setNavColor(activity, view)
    @JvmStatic fun bindTo(activity: Activity, view: View) = setNavColor(activity, view)
    @JvmStatic fun setLightMode(activity: Activity, dark: Boolean) = setStatusBarDarkFont(activity, dark)
}
