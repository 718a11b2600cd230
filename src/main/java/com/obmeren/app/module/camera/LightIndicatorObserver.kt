/*
 * Property delegate that swaps the light icon after each assignment of the observed Int flash
 * value.
 */
package com.obmeren.app.module.camera

import com.dalmebex.odosl.wkskds.camera.CameraScanActivity
import android.widget.ImageView
import com.sc.scan.yizhuan.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Observes the flash mode and updates the light icon.
 */
internal class LightIndicatorObserver(
        initialValue: Int,
        private val activity: CameraScanActivity
) : ObservableProperty<Int>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        // Only value 1 shows the on icon, and every other value, including 0, shows the off icon.
        // This runs after every assignment, even when the value is unchanged.
        activity.findViewById<ImageView>(R.id.iv_cameta_light).setImageResource(if (newValue == 1) R.mipmap.ic_camera_light_on else R.mipmap.ic_camera_light_off)
    }
}
