/*
 * Shows one wallpaper image and lets the user save it to storage, then set it as the system
 * wallpaper. Every load, download check and decode reads the companion's static wallpaperPath,
 * which start fills in. A download runs through downloadFile and its callbacks. Setting the
 * wallpaper decodes the saved file on a worker thread and reports back through the default
 * EventBus, and onEvent handles the result on the main thread. The ll_back view's enabled flag
 * serves as a busy lock: it is off during a download or a wallpaper set, which blocks the back key
 * and new taps on both buttons.
 */
package com.dalmebex.odosl.wkskds.wappsw

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.besmd.eodds.kdksjs.MessageEvent
import com.obmeren.app.ui.base.BaseActivity
import com.sc.scan.yizhuan.R

import java.io.File

import me.jessyan.autosize.utils.LogUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lib.util.common.tools.NetworkUtils
import app.base.common.utils.StatusBarHelper
import app.base.common.utils.ClickUtils
import app.util.ToastUtils
import lib.download.common.tools.LoanRequest
import lib.download.common.tools.DownloadCallback
import lib.download.common.tools.isDownloaded
import lib.download.common.tools.wallpaperFile
import lib.download.common.tools.downloadFile
import app.util.image.checkPermission
import app.util.image.REQUEST_CODE
import app.util.image.getStoragePermissions
import lib.image.common.ImageLoader

class WallpaperSetActivity : BaseActivity() {

    /**
     * Guards the set button. It is true from an accepted tap until the one-second delayed
     * onSetClicked runs.
     */
    private var setWallRepeat = false
    /**
     * Guards the download button. startDownload raises it before calling downloadFile, and onStart
     * lowers it on the UI thread.
     */
    private var downloadRepeat = false
    // What the all-files access screen (REQUEST_CODE) was opened for: 1001 download, 1002 set.
    private var accessRequest = 1001

    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper_set
    }

    override fun initView() {

    }

    /**
     * While ll_back is disabled (download or set in progress), the back key is consumed here so
     * the screen cannot be left mid-operation. Other keys, and back when enabled, pass through
     * normally.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (!findViewById<LinearLayout>(R.id.ll_back).isEnabled) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Receives the outcome posted by setWallpaper's worker thread; ThreadMode.MAIN delivers it on
     * the main thread so views can be changed. Both outcomes re-enable back and hide the ll_set
     * progress view, and only success closes the screen. Any MessageEvent carrying these messages
     * on the default bus triggers this, not only ones from this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        if ("to_finish" == event.message) {
            findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
            findViewById<LinearLayout>(R.id.ll_set).visibility = View.GONE
            ToastUtils.show("设置成功")
            finish()
        } else if ("to_error" == event.message) {
            findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
            findViewById<LinearLayout>(R.id.ll_set).visibility = View.GONE
            ToastUtils.show("设置失败")
        }
    }

    /**
     * 初始化数据
     */
    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.setTitleBar(this, findViewById<RelativeLayout>(R.id.rl_video_top))
        //注册EventBus
        EventBus.getDefault().register(this)
        //BACK
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            finish()
        }
        //加载图片
        val requestCreator = ImageLoader.load(wallpaperPath)
        // The preview comes from the static wallpaperPath, so it shows whatever start last stored.
        requestCreator.prepare()
        requestCreator.into(findViewById<ImageView>(R.id.iv_photo))
        //下载按钮
        ClickUtils.bind(
            findViewById<LinearLayout>(R.id.ll_tv_download),
            object : ClickUtils.OnClickListener {
                // Acts only when no download is starting and the screen is not busy. accessRequest
                // is set to 1001 first, so a later REQUEST_CODE result in onActivityResult resumes
                // a download.
                override fun onClick() {
                    if (!downloadRepeat) {
                        if (findViewById<LinearLayout>(R.id.ll_back).isEnabled) {
                            downloadRepeat = false
                            accessRequest = 1001
                            checkPermission(this@WallpaperSetActivity,
                                getStoragePermissions(),
                                2) {
                                retryDownload()
                            }
                        }
                    }
                }
            })
        //设置壁纸
        ClickUtils.bind(
            findViewById<TextView>(R.id.tv_set),
            object : ClickUtils.OnClickListener {
                // The real work runs one second later on the main looper. Example: three taps
                // within that second give one onSetClicked call, because only the first finds
                // setWallRepeat false.
                override fun onClick() {
                    if (!setWallRepeat) {
                        if (findViewById<LinearLayout>(R.id.ll_back).isEnabled) {
                            // Further taps wait until this run starts.
                            setWallRepeat = true
                            Handler(Looper.getMainLooper()).postDelayed(
                                Runnable {
                                    setWallRepeat = false
                                    onSetClicked()
                                }, 1000
                            )

                        }
                    }
                }

            })
        // Hides the download button when the file is already saved, so a repeat visit to the same
        // wallpaper offers only the set action.
        refreshDownloadView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the all-files access screen: 1001 resumes a download and 1002 resumes setting
        // the wallpaper. From Android 11 (R) on, both need that access to have been granted.
        // Otherwise only a toast is shown.
        val request = if (requestCode == REQUEST_CODE) accessRequest else requestCode
        // Example: requestCode equal to REQUEST_CODE with accessRequest 1002 skips this branch and
        // takes the set branch below. A requestCode of 1001 or 1002 is used as it is.
        if (request == 1001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                ToastUtils.show("无法使用文件权限")
            } else {
                startDownload()
            }
        }
        if (request == 1002) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                ToastUtils.show("无法使用文件权限")
            } else {
                onSetClicked()
            }
        }

    }

    /**
     * 下载
     */
    fun startDownload() {
        // An already saved file ends here with a toast, so no second download starts and
        // downloadRepeat stays unchanged.
        if (isDownloaded(wallpaperPath)) {
            ToastUtils.show("已下载")
            return
        }
        // Taps wait until onStart locks the back key.
        downloadRepeat = true
        downloadFile(
            wallpaperPath,
            object : DownloadCallback() {
                // Every view change in these callbacks is wrapped in runOnUiThread, so it runs on
                // the main thread whichever thread calls back.
                override fun onStart(task: LoanRequest?) {
                    LogUtils.d("download onStart")
                    runOnUiThread {
                        findViewById<LinearLayout>(R.id.ll_back).isEnabled = false
                        findViewById<LinearLayout>(R.id.ll_download).visibility = View.VISIBLE
                        downloadRepeat = false
                    }
                }

                override fun onPrepare(task: LoanRequest?) {
                    LogUtils.d("download onPrepare")

                }

                override fun onAlreadyDownload() {
                    LogUtils.d("download onAlreadyDownload")

                }

                // Back is disabled again on each progress update, and the label shows progress as
                // a whole number because toInt drops any fraction.
                override fun onDownloading(task: LoanRequest?) {
                    LogUtils.d("download onDownloading")
                    runOnUiThread {
                        findViewById<LinearLayout>(R.id.ll_back).isEnabled = false
                        findViewById<TextView>(R.id.tv_load_percent).setText(
                            "${task?.progress()?.toInt()}%"
                        )
                    }
                }

                override fun onPause(task: LoanRequest?) {
                    LogUtils.d("download onPause")
                    runOnUiThread {
                        findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
                        findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
                    }
                }

                // A toast appears only when the device has no connection, and other errors end
                // silently. As with pause and cancel, back is unlocked and the progress view is
                // hidden.
                override fun onError(task: LoanRequest?, errorCode: Int) {
                    LogUtils.d("download onError")
                    runOnUiThread {
                        if (!NetworkUtils.isConnected()) {
                            Toast.makeText(this@WallpaperSetActivity, "网络连接异常！", Toast.LENGTH_LONG)
                                .show()
                        }
                        findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
                        findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
                    }
                }

                // After unlocking, the saved file is broadcast to the media scanner so other apps
                // can index it. refreshDownloadView then hides the download button, since the file
                // now exists.
                override fun onCompleted(task: LoanRequest?) {
                    LogUtils.d("download onCompleted")
                    runOnUiThread {
                        findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
                        findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
                        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        val contentUri = Uri.fromFile(File(wallpaperFile(wallpaperPath)));
                        scanIntent.setData(contentUri);
                        sendBroadcast(scanIntent);
                        ToastUtils.show("保存成功")
                        refreshDownloadView()
                    }
                }

                override fun onCancel(task: LoanRequest?) {
                    LogUtils.d("download onCancel")
                    runOnUiThread {
                        findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
                        findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Setting needs the saved file, because setWallpaper decodes it from disk, not from the
     * preview. accessRequest 1002 makes a REQUEST_CODE result return here.
     */
    fun onSetClicked() {
        //已下载时申请权限后设置
        if (isDownloaded(wallpaperPath)) {
            accessRequest = 1002
            checkPermission(this, getStoragePermissions(), 2) {
                setWallpaper()
            }
        } else {
            ToastUtils.show("请下载后再来设置哦")
        }
    }

    /**
     * Runs at startup and after each completed download, so the button follows the file's presence
     * on disk.
     */
    fun refreshDownloadView() {
        //如果不存在了
        if (!isDownloaded(wallpaperPath)) {
            findViewById<LinearLayout>(R.id.ll_tv_download).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_tv_download).visibility = View.GONE
        }
    }

    /**
     * Locks back and shows ll_set on the calling thread, then decodes and applies the image on a
     * new thread so the caller is not blocked. Any exception becomes a to_error event, and onEvent
     * handles both outcomes.
     */
    fun setWallpaper() {
        val wallpaperManager = WallpaperManager.getInstance(this)

        findViewById<LinearLayout>(R.id.ll_back).isEnabled = false
        findViewById<LinearLayout>(R.id.ll_set).visibility = View.VISIBLE

        Thread {
            try {
                wallpaperManager.setBitmap(BitmapFactory.decodeFile(wallpaperFile(wallpaperPath)))
                EventBus.getDefault().post(MessageEvent.getInstance("to_finish"))
            } catch (e: Exception) {
                EventBus.getDefault().post(MessageEvent.getInstance("to_error"))
            }
        }.start()
    }

    /**
     * Only forwards to startDownload. It is the permission-granted action of the download button.
     */
    fun retryDownload() {
        startDownload()
    }

    /**
     * Unregisters the subscriber registered in initData, so later events do not reach a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this@WallpaperSetActivity)
    }

    companion object {
        /**
         * Static path shared by every instance. start must set it before the activity starts, and
         * each later call overwrites it for any instance still open.
         */
        private var wallpaperPath = ""

        /**
         * The Intent carries no extras. The wallpaper reaches the new screen only through the
         * static field, which is assigned before startActivity.
         */
        fun start(context: Context, wallpaper: String) {
            val intent = Intent(context, WallpaperSetActivity::class.java)
            wallpaperPath = wallpaper
            context.startActivity(intent)
        }
    }
}
