package fi.selbenix.editions

import java.util.UUID

/**
 * Progress, state and errors of an `Edition` download.
 */
interface DownloadProgressListener {
    fun editionWillStartDownload(editionId: UUID)

    /**
     * @param progress Share downloaded, from 0 to 1.
     * @param isBeingPreparedForPresentation Whether the download is done and the content is being
     * prepared for reading.
     */
    fun editionDownloadProgress(
        editionId: UUID,
        progress: Float,
        isBeingPreparedForPresentation: Boolean,
        downloadedBytes: Long,
        expectedTotalBytes: Long
    )

    fun editionDidDownload(editionId: UUID)

    fun editionDidFailDownload(editionId: UUID, exception: Exception?)

    fun editionDidFailWithNoEntitlements(editionId: UUID?)
}
