/*
 * Gathers top-level helpers for the soft keyboard, runtime permission gating, bitmap rotation,
 * watermarking and saving, and file copying. Permission checks read the application context from
 * AppContextHolder, so that holder must be set before any check runs. checkPermission is the main
 * gate: it picks either the all-files settings route or the runtime request route, shows dialogs
 * around the request, and runs the caller's callback once access is present. The degrees returned
 * by getExifRotation can be passed as the rotate argument of the rotate functions to straighten a
 * photo.
 */
package app.util.image

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.ui.dialog.ManageFilesDialog
import app.ui.dialog.PermissionTipDialog
import app.ui.dialog.TopPermissionDialog
import app.util.DensityUtils
import app.util.QualityApiClient
import app.util.ToastUtils
import com.qpwos.mkskws.lnsjwk.AppContextHolder
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.regex.Pattern
import app.permission.request.PermissionRequest

val STORAGE_PERMISSIONS = arrayOf(
    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
)

val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

/**
 * Passed to startActivityForResult when the all-files access settings screen opens, so
 * onActivityResult can match on it.
 */
const val REQUEST_CODE = 1111

fun showKeyboard(view: View) {
    // Focus comes first because showSoftInput acts on the focused view.
    view.requestFocus()
    val imm = view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

fun hideKeyboard(view: View) {
    val imm = view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun prepareViewGroup(activity: Activity, group: ViewGroup, toPx: Int = 0) {
}

fun normalizeLowercase(input: String): String {
    val out = StringBuilder()
    // Each character goes through QualityApiClient.convertChar before the whole result is
    // lowercased with the default locale.
    for (c in input) out.append(QualityApiClient.convertChar(c))
    return out.toString().lowercase(Locale.getDefault())
}

fun isValidPhone(mobile: String?): Boolean {
    try {
        // Matches exactly 11 digits that start with 1 followed by 3 to 9, so "13812345678" matches
        // and "12812345678" does not; a null mobile throws inside matcher, and the catch turns
        // that into false.
        val pattern = Pattern.compile("^1[3-9]\\d{9}$")
        return pattern.matcher(mobile).matches()
    } catch (e: Exception) {
        return false
    }
}

fun rotateBitmap(bitmap: Bitmap?, rotate: Int): Bitmap? {
    if (bitmap == null) return null
    val w = bitmap.width
    val h = bitmap.height
    val mtx = Matrix()
    mtx.postRotate(rotate.toFloat())
    // For 90 or 270 degrees the width and height swap, so 400x300 becomes 300x400; the source
    // bitmap is left as it is.
    return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true)
}

fun rotateBitmapAndRecycle(rotate: Int, bitmap: Bitmap?): Bitmap {
    val w = bitmap!!.width
    val h = bitmap.height
    val mtx = Matrix()
    mtx.postRotate(rotate.toFloat())
    val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true)
    // createBitmap can hand back the same instance when the matrix is identity, as with rotate 0,
    // and recycling it then would invalidate the returned bitmap.
    if (rotatedBitmap != bitmap) {
        if (!bitmap.isRecycled) bitmap.recycle()
    }
    return rotatedBitmap
}

fun hasPermission(permission: String): Boolean {
    // Below API 23 permissions are granted at install time, so true is returned.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val appContext = AppContextHolder.getContext()
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED
    }
    return true
}

fun hasPermissions(vararg permissions: String): Boolean {
    // Stops at the first missing permission; an empty list yields true.
    permissions.forEach {
        if (!hasPermission(it)) return false
    }
    return true
}

fun checkPermission(activity: FragmentActivity, permissions: Array<String>, type: Int, callback: (() -> Unit)?) {
    // Type 2 on API 30 and up checks all-files access instead of the array; without that access,
    // confirming the dialog opens system settings and the callback is not run here.
    if (type == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            val dialog = ManageFilesDialog(activity, type)
            dialog.setOnConfirmListener(object : ManageFilesDialog.OnConfirmListener{
                override fun onConfirm() {
                    val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                    activity.startActivityForResult(intent, REQUEST_CODE)
                }
            })
            dialog.show()
        } else {
            callback?.
                invoke()
        }
        return
    }
    if (hasPermissions(*permissions)) {
        callback?.let {
            return@checkPermission it.invoke()
        }
        return
    }
    // This dialog stays visible while the system prompt is pending and is dismissed before the
    // callback or PermissionTipDialog runs.
    val dialog = TopPermissionDialog(activity, type)
    dialog.show()
    PermissionRequest(activity)
        .requestPermissions(*permissions)
        .onResult {
            dialog.dismiss()
            if (it.isGranted) {
                callback?.invoke()
            } else {
                PermissionTipDialog(activity, type).show()
            }
        }
}

/**
 * Only checks and never requests: on API 30 and up without all-files access it shows a toast and
 * skips the callback.
 */
fun requireStorageAccess(callback: (() -> Unit)?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        if (!Environment.isExternalStorageManager()) {
            ToastUtils.show("无法使用文件权限")
        } else {
            callback?.invoke()
        }
    } else {
        callback?.invoke()
    }
}

fun getStoragePermissions(): Array<String> {
    return STORAGE_PERMISSIONS
}

fun getCameraPermissions(): Array<String> {
    return CAMERA_PERMISSIONS
}

fun Activity.runIfActivity(callback: (() -> Unit)?) {
    callback?.invoke()
}

fun getRequestCode(): Int {
    return REQUEST_CODE
}

@Suppress("UNCHECKED_CAST")
fun <T : View> T.setClickListener(block: (T) -> Unit) {
    this.setOnClickListener { block(it as T) }
}

/**
 * Maps the EXIF orientation tag to clockwise degrees; a null path, a missing or other tag value,
 * or an IOException gives 0.
 */
fun getExifRotation(path: String?): Int {
    try {
        val exif = if (path == null) null else ExifInterface(path)
        val rotation = exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        if (rotation != null && rotation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90
        }
        if (rotation != null && rotation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180
        }
        if (rotation != null && rotation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return 0
}

fun Activity.runWithActivity(callback: (() -> Unit)?) {
    callback?.invoke()
}

fun saveBitmapAsJpeg(bm: Bitmap, file: File?): Boolean {
    try {
        // use closes the stream also when compress or flush throws.
        FileOutputStream(file).use { fos ->
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
        }
        return true
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
    }
    return false
}

fun addWatermark(context: Context, source: Bitmap, text: String): Bitmap? {
    // 获取原始图片大小
    val width = source.width
    val height = source.height
    val config: Bitmap.Config = source.config!!
    //建立画笔
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.color = context.resources.getColor(R.color.red_custom)
    paint.textSize = DensityUtils.dpToPx(14f)
    paint.isAntiAlias = true
    // Drawing happens on a mutable copy; the source is recycled before returning, so callers must
    // not use it afterwards.
    val bitmap = source.copy(config, true)
    val canvas = Canvas(bitmap)
    canvas.save()
    // The rotation is about the origin, so starting x at minus the width covers the left area that
    // the tilt exposes.
    canvas.rotate(-30f)
    val textLen = paint.measureText(text)
    // Rows start one tenth of the height down and step by lineHeight plus 80; for a height of 1000
    // the rows fall at y = 100, 280, 460 and so on up to 1000.
    val lineHeight = (height / 10)
    var row = 0
    if (height > width) {
        var y = lineHeight
        while (y <= height) {
            // 奇数行错开一个文字宽度
            var widthCount: Float = -(width).toFloat() + (row % 2) * textLen
            while (widthCount < width) {
                canvas.drawText(text, widthCount, y.toFloat(), paint)
                widthCount += (2 * textLen)
            }
            y += lineHeight + 80 // 行间单位位置
            row++
        }
    } else {
        var y = lineHeight
        // In landscape the loop runs until y reaches the width instead of the height.
        while (y <= width) {
            // 奇数行错开一个文字宽度
            var widthCount: Float = -(width).toFloat() + (row % 2) * textLen
            while (widthCount < width) {
                canvas.drawText(text, widthCount, y.toFloat(), paint)
                widthCount += (2 * textLen)
            }
            y += lineHeight + 80 // 行间单位位置
            row++
        }
    }
    source.recycle()
    canvas.restore()
    return bitmap
}

/**
 * Copies in 1024-byte chunks and returns 0 on success or -1 on any exception, which can leave a
 * partial target file behind.
 */
fun copyFile(oldPath: String?, newPath: String?): Int {
    var result = 0
    try {
        // use closes both streams also when opening, reading or writing throws.
        FileInputStream(oldPath).use { fs ->
            FileOutputStream(newPath).use { fos ->
                val buffer = ByteArray(1024)
                while (true) {
                    val byteread: Int = fs.read(buffer)
                    // read returns -1 at the end of the stream, and a zero return also ends the
                    // loop.
                    if (byteread <= 0) break
                    fos.write(buffer, 0, byteread)
                }
            }
        }
        return result
    } catch (e: Exception) {
        result = -1
    }
    return result
}
