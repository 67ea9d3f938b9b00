package fi.selbenix.common.urldownload

/**
 * Told when a request has finished, successfully or not, so its slot can be given to the next one.
 */
interface CronetRequestCompletionListener {
    fun onDownloadCompleted(urlDownload: URLDownload)
}
