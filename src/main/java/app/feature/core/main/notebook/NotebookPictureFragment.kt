package app.feature.core.main.notebook

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.core.main.BasePopup
import app.base.common.utils.ClickUtils as ButtonBinder
import app.util.ToastUtils
import com.app.module.picture.adapter.NotebookPictureAdapter
import com.sc.scan.yizhuan.R

class NotebookPictureFragment(private val mContext: Context) : BasePopup(mContext) {

    private var repaymentMode1: NotebookPictureAdapter? = null
    var viewCache: QualityApiClient? = null
    /**
     * Position-to-selected map and the chosen drawable id; each holds at most one entry, because
     * every tap clears both first.
     */
    private var repaymentMode2 = mutableMapOf<Int, Boolean>()
    private val repaymentMode3 = mutableListOf<Int>()

    private val indicatorDrawable = arrayListOf<PictureItem>(
        PictureItem(R.drawable.anhui1), PictureItem(R.drawable.anhui6),
        PictureItem(R.drawable.anhui5), PictureItem(R.drawable.anhui0),
        PictureItem(R.drawable.anhui_1), PictureItem(R.drawable.anhui4),
        PictureItem(R.drawable.anhui3), PictureItem(R.drawable.anhui_2)
    )

    override fun initView() {
        repaymentMode1 = NotebookPictureAdapter().apply { 피ぴぴ히(R.id.iv_notebook_picture) }
        findViewById<RecyclerView>(R.id.recycler_notebook_picture).apply {
            adapter = repaymentMode1
            // Two-column vertical grid.
            layoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
        }
        pagerAdapter()
        ButtonBinder.bind(findViewById<TextView>(R.id.tv_notebook_picture_save), object : ButtonBinder.ClickListener {
            override fun onClick() {
                // Only the first id is used; with the list kept to one entry, that is the single
                // selection.
                if (repaymentMode3.size > 0) {
                    // When viewCache is null, the selection is silently dropped.
                    viewCache?.onPictureSelected(PictureItem(repaymentMode3[0]))
                } else {
                    ToastUtils.show("请选择图片")
                }
            }
        })
    }

    fun pagerAdapter() {
        repaymentMode1?.피ぴぴひ(indicatorDrawable)
        repaymentMode1?.ひ히ひひ피ひ히ひ { adapter, view, position ->
            (adapter.피히ぴひひぴひ히피()[position] as PictureItem).apply {
                when (view.id) {
                    R.id.iv_notebook_picture -> {
                        // Tapping the selected item again deselects it. Only that row changed, so
                        // one row refresh is enough.
                        if (repaymentMode2.containsKey(position)) {
                            repaymentMode2.clear()
                            repaymentMode1!!.clearSelection()
                            repaymentMode3.clear()
                            adapter.notifyItemChanged(position)
                        } else {
                            // Single selection: the old choice is cleared first. The old row's
                            // position isn't kept, so the whole list is refreshed.
                            repaymentMode2.clear()
                            repaymentMode1!!.clearSelection()
                            repaymentMode3.clear()
                            repaymentMode2[position] = true
                            repaymentMode3.add(id)
                            repaymentMode1!!.setSelected(position, true)
                            adapter.notifyDataSetChanged()
                        }
                        // Save is enabled only while a picture is selected; the click handler
                        // still shows a toast if none is selected.
                        findViewById<TextView>(R.id.tv_notebook_picture_save)
                            .isEnabled = repaymentMode3.size > 0
                    }
                }
            }
        }
    }

    override fun getWidthRatio(): Float {
        return 1.0f
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_notebook_picture
    }

    override fun createDismissAnimator(): AnimatorSet? {
        return null
    }

    override fun createShowAnimator(): AnimatorSet? {
        return null
    }

    interface QualityApiClient {
        fun onPictureSelected(PictureItem: PictureItem)
    }
}
