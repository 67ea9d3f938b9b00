package fi.selbenix.common.networking

import fi.selbenix.common.Log
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.urldownload.URLDownload

/**
 * Manages an etag download, which is a download that makes sure we do not re-download a resouce
 * if it has not been modified since the last successful update.
 */
class EtagDownload(
    private val download: URLDownload,
    private val downloadQueue: IUrlDownloadQueue
) {
    /**
     * Guards against overlapping runs. A call made while a download is in flight is ignored, and
     * its delegate is never notified.
     */
    private var isDownloading = false

    /**
     * Queues the download to the download queue.
     */
    fun download(delegate: Delegate) {
        if (isDownloading) {
            return
        }

        val latestEtag = delegate.etag
        // A null etag is passed through as it is.
        download.setRequestHeader("If-None-Match", latestEtag)
        download.setCanTryResume(false)

        download.setListener(object : URLDownload.Listener() {
            override fun onCompletion(download: URLDownload, success: Boolean, error: Exception?) {
                // The flag is cleared before the delegate is notified, so onDownloadCompleted can
                // start the next download.
                isDownloading = false

                val result = result(download, success)

                // The etag is stored only on SUCCESS. NOT_MODIFIED and FAILED keep the previous
                // one.
                if (result == Result.SUCCESS) {
                    delegate.etag = download.etag
                }

                if (result == Result.FAILED) {
                    Log.error(
                        error ?: Exception("Unknown error in download. HTTP status code: ${download.httpStatusCode}")
                    )
                }

                delegate.onDownloadCompleted(download, result)
            }
        })

        // The flag is set before queueing, so a completion delivered during queueDownload still
        // clears it.
        isDownloading = true
        downloadQueue.queueDownload(download)
    }

    interface Delegate {
        /**
         * During download this is sent as the If-None-Match header.
         */
        var etag: String?

        /**
         * Called when the download has been completed, with the result of the download.
         */
        fun onDownloadCompleted(download: URLDownload, result: Result)
    }

    enum class Result {
        SUCCESS,
        NOT_MODIFIED,
        FAILED
    }

    companion object {
        /**
         * 200 and 206 count as SUCCESS only when success is true. 304 is NOT_MODIFIED whatever
         * success is. Any other status, for example 500, is FAILED.
         */
        fun result(download: URLDownload, success: Boolean): Result {
            val isOk = download.httpStatusCode == 200
            val isPartial = download.httpStatusCode == 206
            val isNotModified = download.httpStatusCode == 304

            return when {
                success && (isOk || isPartial) -> Result.SUCCESS
                isNotModified -> Result.NOT_MODIFIED
                else -> Result.FAILED
            }
        }
    }
}
