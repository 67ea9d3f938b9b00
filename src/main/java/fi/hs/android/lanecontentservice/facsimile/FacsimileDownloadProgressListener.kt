/*
 * Forwards edition download events from the editions library to the listeners in
 * LcDownloaderListenerHolder, turning start, progress, completion and failure into onProgress,
 * onReadyForPresentation, onSuccess and onError calls, and logs each event.
 */
package fi.hs.android.lanecontentservice.facsimile

import fi.hs.android.lanecontentservice.listener.LcDownloaderListener
import fi.hs.android.lanecontentservice.listener.LcDownloaderListenerHolder
import fi.selbenix.editions.DownloadProgressListener
import mu.KotlinLogging
import java.util.UUID

private val logger = KotlinLogging.logger {}

class FacsimileDownloadProgressListener(
    val listeners: LcDownloaderListenerHolder
) : DownloadProgressListener {

    override fun editionWillStartDownload(editionId: UUID) {
        logger.debug { "editionWillStartDownload('$editionId')" }
        // A download start is reported as progress 0.0f.
        listeners.call(LcDownloaderListener::onProgress, 0.0f)
    }

    override fun editionDownloadProgress(
        editionId: UUID,
        downloadProgress: Float,
        isBeingPreparedForPresentation: Boolean,
        downloadedBytes: Long,
        totalBytes: Long
    ) {
        logger.debug { "editionDownloadProgress('$editionId', $downloadProgress, $isBeingPreparedForPresentation)" }
        // The library's progress fraction is passed on unchanged. The byte counts are dropped, and
        // the preparation flag only appears in the log.
        listeners.call(LcDownloaderListener::onProgress, downloadProgress)
    }

    override fun editionDidDownload(editionId: UUID) {
        logger.debug { "editionDidDownload('$editionId')" }
        // Listeners get onReadyForPresentation first, then onSuccess.
        listeners.call(LcDownloaderListener::onReadyForPresentation)
        listeners.call(LcDownloaderListener::onSuccess)
    }

    override fun editionDidFailDownload(editionId: UUID, error: Exception?) {
        logger.error { "editionDidFailDownload('$editionId'): ${error?.message}" }
        // When the error or its message is null, a fixed text is used instead. The exception
        // itself, which may be null, is still passed along.
        listeners.call(LcDownloaderListener::onError, error?.message ?: "error downloading richie edition", error)
    }

    override fun editionDidFailWithNoEntitlements(editionId: UUID?) {
        logger.error { "editionDidFailWithNoEntitlements('$editionId')" }
        // This call passes no exception, and editionId may be null.
        listeners.call(LcDownloaderListener::onError, "no entitlements downloading richie edition")
    }
}
