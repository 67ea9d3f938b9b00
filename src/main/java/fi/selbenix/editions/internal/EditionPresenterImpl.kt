/*
 * Starts edition downloads and opens downloaded editions, reporting each outcome to callbacks
 * supplied by the caller. Downloads go through an IssueDownloadCoordinator, and the Cancelable for
 * each edition id is kept so that repeat requests reuse it until it finishes, fails or is
 * canceled. Opening asks IssueDownloader to prepare the edition and registers one
 * DownloadCallbacks object per id. That entry blocks a second open of the same edition until the
 * callback removes itself. Both maps are plain mutable maps with no locking.
 */
package fi.selbenix.editions.internal

import android.content.Context
import android.content.Intent
import fi.selbenix.common.Log
import fi.selbenix.common.interfaces.Cancelable
import fi.selbenix.editions.DownloadProgressListener
import fi.selbenix.editions.DownloadedEditionsProvider
import fi.selbenix.editions.EditionPresenter
import fi.selbenix.editions.OpenError
import fi.selbenix.editions.internal.catalog.IssueCatalog
import fi.selbenix.editions.internal.catalog.IssueDownloadCoordinator
import fi.selbenix.editions.internal.service.IssueDownloader
import java.util.UUID

/**
 * spreadSelectionFrameColor is mutable and is read only when an edition becomes ready, so a change
 * made after an open request still reaches that request's intent.
 */
class EditionPresenterImpl(
    context: Context,
    private val issueCatalog: IssueCatalog,
    private val downloadedEditionsProvider: DownloadedEditionsProvider,
    var spreadSelectionFrameColor: Int = 0x3B79BF
) : EditionPresenter {

    private val editionDownloadCoordinator = IssueDownloadCoordinator(context)
    /**
     * Holds open requests in flight, keyed by edition id; an entry lives from the download call
     * until one of its callbacks removes it.
     */
    private val issueDownloaderListeners = mutableMapOf<UUID, IssueDownloader.DownloadCallbacks>()
    /**
     * Holds download operations per edition id; the coordinator's success and failure callbacks
     * remove them, while canceled ones stay until they are replaced.
     */
    private val downloadOperations = mutableMapOf<UUID, Cancelable>()

    override fun downloadEdition(
        editionId: UUID,
        downloadProgressListener: DownloadProgressListener
    ): Cancelable? {
        // An operation that is not canceled is returned as is, so a second call gets the existing
        // operation and its new listener receives no callbacks.
        val downloadOperation = downloadOperations[editionId]
        if (downloadOperation != null && !downloadOperation.isCanceled) {
            return downloadOperation
        }

        val issue = issueCatalog.issue(editionId)
        if (issue == null) {
            downloadProgressListener.editionDidFailDownload(
                editionId, Exception("Edition id $editionId not found in the feed")
            )
            return null
        }

        // An edition that is already downloaded is reported to the listener as a failure, and
        // nothing is started.
        if (issue.isReadyToBePreparedForPresentation()) {
            downloadProgressListener.editionDidFailDownload(
                editionId, Exception("Edition $editionId is already downloaded")
            )
            return null
        }

        val operation = editionDownloadCoordinator.downloadIssue(
            editionId,
            object : IssueDownloadCoordinator.DownloadProgressListener {
                override fun editionDidDownload(editionId: UUID) {
                    // The listener hears of success only after the catalog refresh calls back, so
                    // the refreshed catalog is in place by then.
                    downloadOperations.remove(editionId)
                    issueCatalog.updateIssues {
                        downloadProgressListener.editionDidDownload(editionId)
                    }
                }

                override fun editionDidFailDownload(editionId: UUID, exception: Exception?) {
                    downloadOperations.remove(editionId)
                    downloadProgressListener.editionDidFailDownload(editionId, exception)
                }

                override fun editionDidFailDownloadWithNoEntitlements(editionId: UUID) {
                    downloadOperations.remove(editionId)
                    downloadProgressListener.editionDidFailWithNoEntitlements(editionId)
                }

                override fun editionDownloadProgress(
                    editionId: UUID,
                    progress: Float,
                    downloadedBytes: Long,
                    expectedTotalBytes: Long,
                    isBeingPreparedForPresentation: Boolean
                ) {
                    // The two listener interfaces order their arguments differently, because the
                    // public one takes the preparation flag before the byte counts.
                    downloadProgressListener.editionDownloadProgress(
                        editionId, progress, isBeingPreparedForPresentation,
                        downloadedBytes, expectedTotalBytes
                    )
                }

                override fun editionWillStartDownload(editionId: UUID) {
                    downloadProgressListener.editionWillStartDownload(editionId)
                }
            }
        )
        // A null operation means the coordinator did not start a download, so the caller gets a
        // failure callback as well as a null return.
        if (operation != null) {
            downloadOperations[editionId] = operation
            return operation
        } else {
            downloadProgressListener.editionDidFailDownload(
                editionId, Exception("Unable to start $editionId download")
            )
            return null
        }
    }

    override fun getOpenEditionIntent(
        editionId: UUID,
        onIntentReady: (Intent?, OpenError?) -> Unit
    ) {
        // Readiness is checked through the provider, so an edition that is in the catalog but not
        // ready yet gets EDITION_NOT_DOWNLOADED.
        if (!downloadedEditionsProvider.downloadedEditions().contains(editionId)) {
            onIntentReady(null, OpenError.EDITION_NOT_DOWNLOADED)
            return
        }

        // Only one open per edition can run at a time, across both this method and openEdition,
        // because they share issueDownloaderListeners.
        if (issueDownloaderListeners[editionId] != null) {
            onIntentReady(null, OpenError.EDITION_ALREADY_BEING_OPENED)
            return
        }

        // onIssueReadyReceived records whether onIssueReady was called, so that an error
        // can be reported if the process finishes without it.
        val callback = object : IssueDownloader.DownloadCallbacks {
            var onIssueReadyReceived = false

            override fun onDownloadProcessFinished(
                uuid: UUID,
                cancelled: Boolean,
                error: Throwable?
            ) {
                // If onIssueReady already ran, the caller has its answer and nothing more is
                // reported. A canceled process reports nothing, so in that case onIntentReady is
                // never called.
                if (!onIssueReadyReceived && !cancelled) {
                    onIntentReady(null, OpenError.EDITION_OPENING_ERROR)
                    Log.error("Error opening edition: $error")
                }
                issueDownloaderListeners.remove(uuid)
            }

            // Reports no access and frees the slot, so the edition can be requested again.
            override fun onIssueDownloadFailedWithNoEntitlements(uuid: UUID) {
                onIntentReady(null, OpenError.EDITION_USER_NO_ACCESS)
                issueDownloaderListeners.remove(uuid)
            }

            override fun onIssueReady(uuid: UUID, openIntent: Intent?) {
                onIssueReadyReceived = true

                // A missing catalog entry at this point gives EDITION_NOT_FOUND, even though
                // preparation succeeded.
                val issue = issueCatalog.issue(uuid)
                if (issue == null) {
                    onIntentReady(null, OpenError.EDITION_NOT_FOUND)
                } else if (openIntent != null) {
                    // Adds the product tag and the selection colour as extras under fixed string
                    // keys.
                    openIntent.apply {
                        putExtra("ProductTag", issue.productTag)
                        putExtra("MaggioSpreadSelectionColor", spreadSelectionFrameColor)
                    }
                    onIntentReady(openIntent, null)
                } else {
                    Log.error("Unable to open issue.")
                    onIntentReady(null, OpenError.EDITION_OPENING_ERROR)
                }
                // The entry is removed after the caller's callback, so a reopen attempted from
                // inside onIntentReady is still refused with EDITION_ALREADY_BEING_OPENED.
                issueDownloaderListeners.remove(uuid)
            }
        }
        // Registers the callback before download starts, so a callback that arrives synchronously
        // from download still finds and removes its entry.
        issueDownloaderListeners[editionId] = callback
        IssueDownloader.INSTANCE.download(editionId, callback)
    }

    /**
     * Follows the same flow as getOpenEditionIntent, except that the ready intent is started from
     * the given context and the caller receives only an error, or null on success.
     */
    override fun openEdition(
        editionId: UUID,
        context: Context,
        onFinishedOpening: (OpenError?) -> Unit
    ) {
        if (!downloadedEditionsProvider.downloadedEditions().contains(editionId)) {
            onFinishedOpening(OpenError.EDITION_NOT_DOWNLOADED)
            return
        }

        if (issueDownloaderListeners[editionId] != null) {
            onFinishedOpening(OpenError.EDITION_ALREADY_BEING_OPENED)
            return
        }

        // onIssueReadyReceived records whether onIssueReady was called, so that an error
        // can be reported if the process finishes without it.
        val callback = object : IssueDownloader.DownloadCallbacks {
            var onIssueReadyReceived = false

            override fun onDownloadProcessFinished(
                uuid: UUID,
                cancelled: Boolean,
                error: Throwable?
            ) {
                if (!onIssueReadyReceived && !cancelled) {
                    onFinishedOpening(OpenError.EDITION_OPENING_ERROR)
                    Log.error("Error opening edition: $error")
                }
                issueDownloaderListeners.remove(uuid)
            }

            override fun onIssueDownloadFailedWithNoEntitlements(uuid: UUID) {
                onFinishedOpening(OpenError.EDITION_USER_NO_ACCESS)
                issueDownloaderListeners.remove(uuid)
            }

            override fun onIssueReady(uuid: UUID, openIntent: Intent?) {
                onIssueReadyReceived = true

                val issue = issueCatalog.issue(uuid)
                if (issue == null) {
                    onFinishedOpening(OpenError.EDITION_NOT_FOUND)
                } else if (openIntent != null) {
                    openIntent.apply {
                        putExtra("ProductTag", issue.productTag)
                        putExtra("MaggioSpreadSelectionColor", spreadSelectionFrameColor)
                    }
                    // The activity is started before the caller is told of success with a null
                    // error.
                    context.startActivity(openIntent)
                    onFinishedOpening(null)
                } else {
                    Log.error("Unable to open issue.")
                    onFinishedOpening(OpenError.EDITION_OPENING_ERROR)
                }
                // The slot is freed last, as in getOpenEditionIntent, so a reopen from inside
                // onFinishedOpening is refused.
                issueDownloaderListeners.remove(uuid)
            }
        }
        issueDownloaderListeners[editionId] = callback
        IssueDownloader.INSTANCE.download(editionId, callback)
    }
}
