/*
 * Runs the download of one facsimile issue and reports each stage to a holder of downloader
 * listeners, with the opener registered as one of them. start() first reports onStart, then gets
 * the editions object through the manager's post callback. An edition that is already downloaded
 * is reported as a success and passed to the opener. Otherwise a download is started with a
 * progress listener, and its Cancelable is kept so that cancel() can stop it. delete() uses the
 * same post route to remove the stored edition.
 */
package fi.hs.android.lanecontentservice.facsimile

import fi.hs.android.common.api.model.Facsimile
import fi.hs.android.lanecontentservice.LcDownloader
import fi.hs.android.lanecontentservice.R
import fi.hs.android.lanecontentservice.listener.LcDownloaderListener
import fi.hs.android.lanecontentservice.listener.LcDownloaderListenerHolder
import fi.selbenix.common.interfaces.Cancelable
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class FacsimileDownloader(
        private val facsimileManager: FacsimileManager,
        listeners: LcDownloaderListenerHolder,
        private val opener: FacsimileOpener,
        override val issue: Facsimile
) : LcDownloader {
    /**
     * Set only after a download has actually started; null means there is nothing to cancel.
     */
    private var downloading: Cancelable? = null
    /**
     * The opener is added as a listener so it gets the same lifecycle calls, and the holder
     * returned by add is the one used from here on.
     */
    private val listeners: LcDownloaderListenerHolder = listeners.add(opener)

    override fun start() {
        logger.debug { "start() ${issue.id}" }

        listeners.call(LcDownloaderListener::onStart)

        facsimileManager.post { editions ->
            if (editions != null) {
                val uuid = issue.uuid
                // Already downloaded editions are opened directly instead of downloaded again
                if (uuid in editions.downloadedEditionsProvider.downloadedEditions()) {
                    listeners.call(LcDownloaderListener::onSuccess)
                    logger.debug { "open($uuid)" }
                    opener.canBeOpened(issue.id, uuid)
                } else {
                    logger.debug { "download($uuid)" }
                    val cancelable =
                            editions.editionPresenter.downloadEdition(
                                    uuid,
                                    FacsimileDownloadProgressListener(listeners)
                            )
                    // A null Cancelable means the download never began, so any stored data for
                    // this uuid is deleted before the error is reported.
                    if (cancelable == null) {
                        editions.downloadedEditionsManager.deleteEdition(uuid) {
                            logger.debug { "deleted edition $uuid" }
                        }
                        listeners.call(
                                LcDownloaderListener::onError,
                                true,
                                "failed to start download",
                                R.string.lanecontentservice_could_not_start_download
                        )
                    } else {
                        this.downloading = cancelable
                        listeners.call(LcDownloaderListener::onDownloadStart)
                    }
                }
            } else {
                // The manager supplied no editions object, so neither opening nor downloading is
                // possible.
                listeners.call(LcDownloaderListener::onError, true, "no Editions")
            }
        }
    }

    override fun cancel() {
        // Clearing the field makes a repeated call do nothing, so listeners get the cancellation
        // error only once for each started download.
        downloading?.let {
            if (!it.isCanceled) {
                it.cancel()
            }
            downloading = null
            listeners.call(LcDownloaderListener::onError, true, "peruutettu")
        }
    }

    override fun delete() {
        facsimileManager.post { editions ->
            if (editions != null) {
                // The empty callback ignores the result of the deletion.
                editions.downloadedEditionsManager.deleteEdition(issue.uuid) {}
            } else {
                logger.warn { "delete(): no Editions" }
            }
        }
    }
}
