/*
 * Creates or edits a notebook entry that is handed in through a static launcher. The user types a
 * title and content, and can pick or clear one picture, before the entry is saved to
 * NotebookRepository. start stores the entry and listener in companion fields and then opens the
 * screen. initView wires the buttons and text watchers, and loadData fills in the id and, for an
 * existing entry, its stored values. selectedPicture is the state that the picker, the delete
 * button and updatePictureView all read or write.
 */
package com.app.notes.module.notebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.obmeren.app.ui.base.BaseActivity
import com.sc.scan.yizhuan.R

import core.data.common.shared.notebook.AppUtilsKt
import core.data.common.shared.notebook.NotebookChangeListener
import core.data.common.shared.notebook.NotebookRepository
import app.feature.core.main.notebook.PictureItem
import app.feature.core.main.notebook.NotebookPictureFragment
import app.base.common.utils.ClickUtils
import app.base.common.utils.SpUtils
import app.base.common.utils.StatusBarHelper
import android.text.TextUtils
import app.util.ToastUtils

class AddNotebookActivity : BaseActivity() {
    /**
     * A null value means no picture, which hides the preview and the delete icon and shows the add
     * icon.
     */
    private var selectedPicture: PictureItem? = null
    /**
     * Stays 0 until loadData runs, and is written to the entry on save.
     */
    private var notebookId: Int = 0
    /**
     * title and content are only filled for an existing entry, where they prefill the two fields.
     */
    private var title: String? = ""
    private var content: String? = ""
    private var picturePicker: NotebookPictureFragment? = null
    /**
     * Copied from the entry in loadData and written back unchanged on save.
     */
    private var pictureIds: IntArray? = null

    /**
     * The entry and listener live in companion fields rather than in the Intent, so start must run
     * before the screen opens. Each later launch replaces them for any instance still open.
     */
    companion object Launcher {
        private var currentNotebook: AppUtilsKt? = null
        private var changeListener: NotebookChangeListener? = null
        fun start(activity: Activity, notebookBean: AppUtilsKt, listener: NotebookChangeListener?) {
            currentNotebook = notebookBean
            changeListener = listener
            val intent = Intent(activity, AddNotebookActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun initView(bundle: Bundle?) {
        SpUtils.put("isFirst", true)
        StatusBarHelper.setTitleBar(this, findViewById(R.id.rl_add_notebook_top))
        ClickUtils.bind(findViewById(R.id.iv_add_notebook_back), object : ClickUtils.OnClickListener {
            override fun onClick() {
                finish()
            }
        }
        )

        ClickUtils.bind(findViewById(R.id.iv_notebook_picture_add), object : ClickUtils.OnClickListener {
            override fun onClick() {
                showPicturePicker()
            }
        }
        )

        // Both watchers recompute the save button's enabled state after an edit to either field.
        // The button is therefore enabled only while both fields hold text.
        val titleWatcher =
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    findViewById<TextView>(R.id.tv_add_notebook_save).isEnabled = isInputValid()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
        findViewById<EditText>(R.id.et_add_notebook_title).addTextChangedListener(titleWatcher)

        val contentWatcher =
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    findViewById<TextView>(R.id.tv_add_notebook_save).isEnabled = isInputValid()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
        findViewById<EditText>(R.id.et_add_notebook_content).addTextChangedListener(contentWatcher)

        // The click handler checks again with a toast per field, title first, so a missing title
        // is reported before missing content.
        ClickUtils.bind(findViewById(R.id.tv_add_notebook_save), object : ClickUtils.OnClickListener {
            override fun onClick() {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_add_notebook_title).text.toString())) {
                    ToastUtils.show("请编辑云签标题")
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_add_notebook_content).text.toString())) {
                    ToastUtils.show("请编辑云签内容")
                    return
                }
                saveNotebook()
            }
        }
        )

        // Clearing the picture sets selectedPicture to null, so the refresh shows the add icon
        // again.
        ClickUtils.bind(findViewById(R.id.iv_notebook_picture_delete), object : ClickUtils.OnClickListener {
            override fun onClick() {
                selectedPicture = null
                updatePictureView()
            }
        }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_notebook
    }

    override fun loadData() {
        // A notebook with id 0 is new and gets the next id; otherwise its stored values are shown for editing
        if (currentNotebook?.getId() == 0) {
            notebookId =
                if (NotebookRepository.getAll().size == 0) {
                    1
                } else {
                    SpUtils.getInt("notebook_id") + 1
                }
            pictureIds = currentNotebook?.getPictureIds()
        } else {
            notebookId = currentNotebook?.getId() ?: 0
            pictureIds = currentNotebook?.getPictureIds()
            title = currentNotebook?.getTitle()
            content = currentNotebook?.getContent()
            // An existing entry without a picture gets the default resource, so the preview and
            // the delete icon are shown.
            selectedPicture = if (currentNotebook?.getPicture() != null) {
                currentNotebook?.getPicture()
            } else {
                PictureItem(R.mipmap.notebook_picture_default)
            }
            findViewById<EditText>(R.id.et_add_notebook_title).setText(title)
            findViewById<EditText>(R.id.et_add_notebook_content).setText(content)
            findViewById<EditText>(R.id.et_add_notebook_title).clearFocus()
            findViewById<EditText>(R.id.et_add_notebook_content).clearFocus()
        }
        updatePictureView()
    }

    /**
     * Checks length without trimming, so spaces count as text; TextUtils.isEmpty in the click
     * handler agrees with this.
     */
    private fun isInputValid(): Boolean {
        return findViewById<EditText>(R.id.et_add_notebook_title).text.length > 0 && findViewById<EditText>(R.id.et_add_notebook_content).text.length > 0
    }

    private fun saveNotebook() {
        // The highest id is stored before saving, so the next new notebook counts on from it.
        SpUtils.put("notebook_id", maxOf(notebookId, SpUtils.getInt("notebook_id")))
        currentNotebook?.setId(notebookId)
        currentNotebook?.setPictureIds(pictureIds)
        currentNotebook?.setTitle(findViewById<EditText>(R.id.et_add_notebook_title).text.toString())
        currentNotebook?.setContent(findViewById<EditText>(R.id.et_add_notebook_content).text.toString())
        currentNotebook?.setPicture(selectedPicture)
        currentNotebook?.let { NotebookRepository.save(it) }

        // The listener receives "add" for both new and edited entries, and only after the save.
        changeListener?.dispatch("add")
        finish()
    }

    private fun showPicturePicker() {
        // The fragment is made once and reused, but its listener is set again on each call. A pick
        // stores the picture, refreshes the preview and dismisses the picker.
        if (picturePicker == null) {
            picturePicker = NotebookPictureFragment(this)
        }
        picturePicker!!.pictureListener = (object : NotebookPictureFragment.QualityApiClient {
            override fun onPictureSelected(picture: PictureItem) {
                selectedPicture = picture

                updatePictureView()
                picturePicker!!.dismiss()
            }
        }
        )

        // The picker is not shown once the activity is finishing.
        if (!this.isFinishing) {
            picturePicker!!.show()
        }
    }

    private fun updatePictureView() {
        // The add icon and the preview with its delete icon are shown in turn, never together. The
        // drawable is cleared when hidden; otherwise the image comes from the PictureItem's id.
        if (selectedPicture == null) {
            findViewById<ImageView>(R.id.iv_notebook_picture_show).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_notebook_picture_delete).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_notebook_picture_add).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_notebook_picture_show).setImageDrawable(null)
        } else {
            findViewById<ImageView>(R.id.iv_notebook_picture_show).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_notebook_picture_delete).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_notebook_picture_add).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_notebook_picture_show).setImageResource(selectedPicture!!.id)
        }
    }

}
