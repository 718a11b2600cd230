/*
 * Shows a bottom menu for one folder, filled from the name and children JSON it holds. setData can
 * run before or after the view exists: it stores both values first, and onViewCreated calls it
 * again with them, so data set early still reaches the title and count. Clicks go to the Listener
 * given through setListener. Delete also closes the menu; rename leaves it open.
 */
package com.selbenor

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.data.db.record.DocumentItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sc.scan.yizhuan.R

/**
 * A folder's "more" menu: its name and item count, rename and delete reported to the listener.
 */
class FileMoreDialog(activity: FragmentActivity? = null, var name: String = "", var childrenJson: String? = null) : CommonDialogBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, or the no-title
        // bottom-sheet style does not apply.
        setStyle(STYLE_NO_TITLE, R.style.MyBottomSheetDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData(name, childrenJson)
        view.findViewById<TextView>(R.id.tv_rename).setOnClickListener { listener?.onRename() }
        view.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            listener?.onDelete()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    fun setData(name: String, childrenJson: String?) {
        this.name = name
        this.childrenJson = childrenJson
        val view = view ?: return
        view.findViewById<TextView>(R.id.tv_title).text = name
        // The count is the size of the parsed list: null or an empty string shows 0项, and a list
        // of three children shows 3项.
        val count = if (childrenJson.isNullOrEmpty()) 0
        else Gson().fromJson<List<DocumentItem>>(childrenJson, object : TypeToken<List<DocumentItem>>() {}.type).size
        view.findViewById<TextView>(R.id.tv_size).text = count.toString() + "项"
    }

    interface Listener {
        fun onRename()
        fun onDelete()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_file_more
}
