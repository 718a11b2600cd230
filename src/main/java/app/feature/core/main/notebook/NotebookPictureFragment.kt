/*
 * Shows eight fixed drawable pictures in a two-column grid inside a popup, lets the user pick at
 * most one, and passes that pick to a listener when the save text is tapped. initView builds the
 * adapter and grid, then initPictureList fills the list and handles taps. The tap handler keeps
 * selectedPositions, the adapter's own selection and selectedPictureIds in step by clearing all
 * three before any change. Save forwards the first recorded id wrapped in a new PictureItem, or
 * shows a toast when none is recorded.
 */
package app.feature.core.main.notebook

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.core.main.BasePopup
import app.base.common.utils.ClickUtils
import app.util.ToastUtils
import com.app.module.picture.adapter.NotebookPictureAdapter
import com.sc.scan.yizhuan.R

class NotebookPictureFragment(private val mContext: Context) : BasePopup(mContext) {

    private var pictureAdapter: NotebookPictureAdapter? = null
    var pictureListener: QualityApiClient? = null
    /**
     * Keyed by adapter position; it holds at most one entry because every tap clears it before
     * adding.
     */
    private var selectedPositions = mutableMapOf<Int, Boolean>()
    private val selectedPictureIds = mutableListOf<Int>()

    private val pictures = arrayListOf<PictureItem>(
        PictureItem(R.drawable.anhui1), PictureItem(R.drawable.anhui6),
        PictureItem(R.drawable.anhui5), PictureItem(R.drawable.anhui0),
        PictureItem(R.drawable.anhui_1), PictureItem(R.drawable.anhui4),
        PictureItem(R.drawable.anhui3), PictureItem(R.drawable.anhui_2)
    )

    override fun initView() {
        pictureAdapter = NotebookPictureAdapter().apply { addChildClickViewIds(R.id.iv_notebook_picture) }
        findViewById<RecyclerView>(R.id.recycler_notebook_picture).apply {
            adapter = pictureAdapter
            layoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
        }
        // Must follow the adapter's creation, since initPictureList only acts through
        // pictureAdapter and does nothing while it is null.
        initPictureList()
        ClickUtils.bind(findViewById<TextView>(R.id.tv_notebook_picture_save), object : ClickUtils.OnClickListener {
            override fun onClick() {
                if (selectedPictureIds.size > 0) {
                    // When pictureListener is null, the selection is silently dropped.
                    pictureListener?.onPictureSelected(PictureItem(selectedPictureIds[0]))
                } else {
                    ToastUtils.show("请选择图片")
                }
            }
        })
    }

    fun initPictureList() {
        pictureAdapter?.setList(pictures)
        pictureAdapter?.setOnItemChildClickListener { adapter, view, position ->
            (adapter.data[position] as PictureItem).apply {
                when (view.id) {
                    R.id.iv_notebook_picture -> {
                        // Tapping the already selected picture deselects it: all three selection
                        // stores are emptied and only that row is redrawn.
                        if (selectedPositions.containsKey(position)) {
                            selectedPositions.clear()
                            pictureAdapter!!.clearSelection()
                            selectedPictureIds.clear()
                            adapter.notifyItemChanged(position)
                        } else {
                            // Selecting a new picture, e.g. position 5 after position 2, leaves
                            // the map as {5=true} and the id list holding item 5's id; the full
                            // refresh is needed so row 2 also redraws unselected.
                            selectedPositions.clear()
                            pictureAdapter!!.clearSelection()
                            selectedPictureIds.clear()
                            selectedPositions[position] = true
                            selectedPictureIds.add(id)
                            pictureAdapter!!.setSelected(position, true)
                            adapter.notifyDataSetChanged()
                        }
                        // Save is enabled only while an id is recorded, so a deselect disables it
                        // again.
                        findViewById<TextView>(R.id.tv_notebook_picture_save)
                            .isEnabled = selectedPictureIds.size > 0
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
        fun onPictureSelected(picture: PictureItem)
    }
}
