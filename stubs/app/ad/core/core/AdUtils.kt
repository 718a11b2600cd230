// Stands in for the ad SDK's banner loader: ads are not part of this build, so the container stays empty.
package app.ad.core.core

import android.app.Activity
import android.widget.FrameLayout

object AdUtils {
    @JvmStatic
    fun showBanner(activity: Activity, container: FrameLayout, type: Int = 1) {
        container.removeAllViews()
    }

    @JvmName("showBannerOn")
    fun Activity.showBanner(container: FrameLayout, type: Int = 1) = showBanner(this, container, type)

    @JvmStatic
    fun loadBanner(container: FrameLayout) = container.removeAllViews()

    @JvmStatic
    fun loadAd(activity: Activity, container: FrameLayout) = showBanner(activity, container)
}
