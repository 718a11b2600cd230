/*
 * Toggles the camera grid overlay. The grid button's selected state is the only record of whether
 * the grid is showing, and each call swaps the icon, the grid visibility and that flag.
 */
package com.obmeren.app.module.camera

import com.dalmebex.odosl.wkskds.camera.CameraScanActivity
import android.view.View
import android.widget.ImageView
import com.camera.widget.grid.CameraGridView
import com.sc.scan.yizhuan.R

/**
 * Toggles grid display.
 */
internal class GridToggleAction(private val activity: CameraScanActivity) :
        () -> Unit {
    override fun invoke() {
        // A selected button means the grid is currently on, so this branch turns it off.
        if (activity.findViewById<ImageView>(R.id.iv_cameta_gril).isSelected) {
            activity.findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.ic_camera_grid_off)
            activity.findViewById<CameraGridView>(R.id.gridview).visibility = View.GONE
        }
        else {
            activity.findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.ic_camera_grid_on)
            activity.findViewById<CameraGridView>(R.id.gridview).visibility = View.VISIBLE
        }
        // The flag is flipped last, after the branch has read the old value. Flipping it first
        // would invert the icon and the visibility.
        activity.findViewById<ImageView>(R.id.iv_cameta_gril).isSelected = !activity.findViewById<ImageView>(R.id.iv_cameta_gril).isSelected
    }
}
