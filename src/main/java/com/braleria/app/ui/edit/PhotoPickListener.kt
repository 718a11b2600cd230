/*
 * Turns export dialog action codes into calls on the photo edit screen. Codes 0 and 1 start a save
 * with type 1 or 2, code 2 opens or shares the current photo's paths, and code 3 renames using the
 * dialog's content text.
 */
package com.braleria.app.ui.edit

import com.selbenor.ExportDialog
import common.file.helper.util.share.ShareUtils
import java.io.File
import java.util.ArrayList

class PhotoPickListener(private val activity: PhotoEditActivity) :
    ExportDialog.ActionListener {

    override fun onAction(action: Int, content: String) {
        // Any other action code does nothing.
        when (action) {
            0 -> {
                PhotoEditActivity.startSave(activity, 1)
            }

            1 -> {
                PhotoEditActivity.startSave(activity, 2)
            }

            2 -> {
                // A single path is opened directly rather than shared; getPhoto and its paths must
                // be non-null, or this throws.
                if (PhotoEditActivity.getPhoto(activity)!!.paths!!.size == 1) {
                    ShareUtils.openFile(
                        activity,
                        File(PhotoEditActivity.getPhoto(activity)!!.paths!![0])
                    )
                } else {
                    val files: MutableList<File> = ArrayList()
                    // Every path is wrapped as a File in list order before sharing.
                    for (i in 0 until PhotoEditActivity.getPhoto(activity)!!.paths!!.size) {
                        files.add(File(PhotoEditActivity.getPhoto(activity)!!.paths!![i]))
                    }
                    ShareUtils.shareFiles(activity, files)
                }
            }

            3 -> {
                PhotoEditActivity.rename(activity, content)
            }
        }
    }

}
