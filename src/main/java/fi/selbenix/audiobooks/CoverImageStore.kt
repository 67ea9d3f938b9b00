/*
 * Downloads a cover image, requested through a height-scaled URL, via the shared download queue
 * into a temp file. On success it renames that file into the cover directory under the guid's
 * string. Callers get a Single that resolves with the final file or fails with the download error.
 * The other methods derive the same per-guid path to check whether a cover exists and to delete
 * it. The constructor creates the cover directory if it is missing and only logs if that fails.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.ui.ScaledImageUrlProvider
import fi.selbenix.common.urldownload.URLDownload
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.subjects.SingleSubject
import java.io.File
import java.net.URL

/**
 * Downloads cover images asynchronously and stores them in a directory, each under the
 * filename `<guid>`.
 */
class CoverImageStore(
    private val coverImageDirectory: File,
    private val downloadTempDirectory: File,
    private val downloadQueue: IUrlDownloadQueue,
) {
    /**
     * A failure here is only logged, so the renames in fetchCoverImage would later fail and show
     * up as errors on the returned Single.
     */
    init {
        if (!coverImageDirectory.exists()) {
            val success = coverImageDirectory.mkdirs()
            if (!success) {
                Log.warn { "Could not create cover image dir: $coverImageDirectory" }
            }
        }
    }

    fun coverImageFile(guid: Guid): File = File(coverImageDirectory, guid.toString())

    fun delete(guid: Guid) {
        val coverImageFile = coverImageFile(guid)
        // File.delete also returns false when the file does not exist, so this warns even when
        // there was nothing to delete.
        if (!coverImageFile.delete()) {
            Log.warn { "Could not delete cover file: $coverImageFile" }
        }
    }

    fun fetchCoverImage(guid: Guid, url: URL): Single<File> {
        // maxCoverHeight is 0 until DimensionProvider.configure has been called.
        val scaledUrl = ScaledImageUrlProvider.scaledImageUrl(
            url.toString(),
            width = 0,
            height = DimensionProvider.maxCoverHeight,
            scale = 1
        )

        // Downloading into a separate file keeps a partial download away from the cover path that
        // isCoverDownloaded checks.
        val downloadTempFile = File(downloadTempDirectory, "$guid.coverdownload")
        val coverImageFile = coverImageFile(guid)
        // Returned at once and completed exactly once, from the listener below, when the queued
        // download finishes.
        val subject = SingleSubject.create<File>()
        val download =
            downloadQueue.urlDownloadFactory
                .downloadToFile(URL(scaledUrl), downloadTempFile)
        download.setListener(object : URLDownload.Listener() {
            override fun onCompletion(download: URLDownload, success: Boolean, e: Exception?) {
                // Passes on the download's own exception when there is one, and otherwise a
                // generic one naming the destination file.
                fun triggerOnError() {
                    subject.onError(e ?: Exception("Download failed: $coverImageFile"))
                }

                if (!success) {
                    triggerOnError()
                    return
                }

                // Integer division keeps only the status class: 204 / 100 = 2 passes, while 304 /
                // 100 = 3 and 404 / 100 = 4 fail.
                val responseSuccess = download.httpStatusCode / 100 == 2
                if (!responseSuccess) {
                    triggerOnError()
                    return
                }

                // renameTo is not guaranteed to replace an existing target, so the old cover is
                // removed first; if that delete fails, the rename result decides the outcome.
                if (coverImageFile.exists()) {
                    if (!coverImageFile.delete()) {
                        Log.warn { "Could not delete existing destination file: $coverImageFile" }
                    }
                }
                if (downloadTempFile.renameTo(coverImageFile)) {
                    subject.onSuccess(coverImageFile)
                } else {
                    val message = "Could not move downloaded file ($downloadTempFile) to " +
                            "destination file: $coverImageFile"
                    Log.warn { message }
                    subject.onError(Exception(message))
                }
            }
        })
        // The download is queued only after its listener is attached.
        downloadQueue.queueDownload(download)
        return subject
    }

    fun isCoverDownloaded(guid: Guid): Boolean = coverImageFile(guid).exists()
}
