package lib.download.common.tools

/**
 * What a download reports. The calls come from the download's own thread.
 */
abstract class DownloadCallback {
    abstract fun onStart(task: LoanRequest?)
    abstract fun onPrepare(task: LoanRequest?)
    abstract fun onAlreadyDownload()
    abstract fun onDownloading(task: LoanRequest?)
    abstract fun onPause(task: LoanRequest?)
    abstract fun onError(task: LoanRequest?, errorCode: Int)
    abstract fun onCompleted(task: LoanRequest?)
    abstract fun onCancel(task: LoanRequest?)
}
