/*
 * A progress dialog whose widgets are switched on or off once in `onViewCreated`, chosen by
 * `type`. Type 1 shows only the spinner. Types 2 and 3 also show the bar and a tip on a white
 * background, and type 3 replaces the tip text. `updateProgress` then pushes values into the bar
 * and counter text while the view exists, and the close icon dismisses the dialog.
 */
package com.selbenor

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.sc.scan.yizhuan.R

/**
 * @param [type] 默认传 0，1 只显示圆形进度，2、3 显示进度条，3 表示图片格式转化进度
 */
@SuppressLint("SetTextI18n")
class ProgressDialog(val tcontext: Context? = null, val type: Int = 0): CommonDialogBase() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { onCloseClicked(it) }
        // Type 0, or any value other than 1 to 3, matches no branch, so the layout's own
        // visibility stays, close icon included.
        when (type) {
            1 -> {
                requireView().findViewById<ProgressBar>(R.id.progressBar_cirle).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.scan_progressbar).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_current_progress).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
            }
            2,3 -> {
                requireView().findViewById<ProgressBar>(R.id.progressBar_cirle).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.scan_progressbar).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_current_progress).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_title).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
                // Only type 3 sets the tip text; type 2 keeps whatever text the layout gives it.
                if (type == 3) {
                    requireView().findViewById<TextView>(R.id.tv_tip).text = "图片格式转化中.."
                }
                // The content area is painted white only for the bar types.
                requireView().findViewById<LinearLayout>(R.id.ly_content).setBackgroundColor(requireContext().resources.getColor(R.color.white))
            }
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The `view?.` guard makes calls before the view exists or after it is destroyed do nothing
     * instead of throwing. For example, progress 3 and max 10 set the bar and write "3/10" to the
     * counter, though types 1 to 3 hide that counter.
     */
    fun updateProgress(progress: Int, max: Int) {
        view?.findViewById<ProgressBar>(R.id.scan_progressbar)?.let {
            requireView().findViewById<ProgressBar>(R.id.scan_progressbar).progress = progress
            requireView().findViewById<ProgressBar>(R.id.scan_progressbar).max = max
            requireView().findViewById<TextView>(R.id.tv_current_progress).text = "$progress/$max"
        }
    }

    /**
     * Returns 0.8 as the dim amount in place of the base value.
     */
    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_progress
    }
}
