/*
 * Turns ExoPlayer DownloadManager callbacks into OfflineTrackEvent values on a shared publisher,
 * keyed by the guid parsed from each request id. While a download is downloading, its byte count
 * is published once immediately and then every 500 ms on the given scheduler. One such interval
 * subscription is kept per guid in trackedDownloads. The completed, failed, removing, restarting
 * and stopped states, and removal, dispose that subscription. Completion, failure and removal also
 * publish a terminal event. Callbacks whose request id does not parse as a guid are ignored.
 */
package fi.selbenix.audiobooks

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.scheduler.Requirements
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.Scheduler
import fi.selbenix.rxjava.disposables.Disposable
import fi.selbenix.rxjava.subjects.PublishSubject
import java.util.concurrent.TimeUnit

internal class DownloadListener(
    private val offlineTrackEventsPublisher: PublishSubject<OfflineTrackEvent>,
    private val scheduler: Scheduler,
) : DownloadManager.Listener {
    /**
     * Maps each guid to the Download object being polled and the interval subscription polling it;
     * every entry added here carries a subscription.
     */
    private val trackedDownloads: MutableMap<Guid, Pair<Download, Disposable?>> = mutableMapOf()

    private fun publishDownloadProgress(trackGuid: Guid, download: Download) {
        offlineTrackEventsPublisher.onNext(
            OfflineTrackEvent.Progress(
                trackGuid,
                download.bytesDownloaded,
            )
        )
    }

    private fun startProgressUpdates(trackGuid: Guid, download: Download) {
        // as a special case, report current progress immediately
        publishDownloadProgress(trackGuid, download)

        val existingTrackedDownload = trackedDownloads[trackGuid]
        // Identity check: a repeated downloading callback with the same Download object keeps the
        // running timer, while a different object replaces it, because the timer reports bytes
        // from the object it captured.
        val trackedDownloadIsCurrent = existingTrackedDownload?.first === download

        if (!trackedDownloadIsCurrent) {
            // The old timer is disposed before its entry is replaced, so only one interval
            // publishes for a guid.
            existingTrackedDownload?.second?.dispose()
            trackedDownloads[trackGuid] = Pair(
                download,
                Observable.interval(500, TimeUnit.MILLISECONDS, scheduler)
                    .subscribe { publishDownloadProgress(trackGuid, download) }
            )
        }
    }

    private fun stopProgressUpdates(trackGuid: Guid) {
        trackedDownloads.remove(trackGuid)?.apply {
            second?.dispose()
        }
    }

    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?,
    ) {
        // Request ids that are not valid guids produce no events.
        val guid = Guid.newGuid(download.request.id) ?: return
        Log.verbose { "id: $guid, state: ${download.state}, bytes downloaded: ${download.bytesDownloaded}" }
        when (download.state) {
            Download.STATE_DOWNLOADING -> {
                startProgressUpdates(guid, download)
            }
            Download.STATE_COMPLETED -> {
                stopProgressUpdates(guid)
                offlineTrackEventsPublisher.onNext(OfflineTrackEvent.Downloaded(guid))
            }
            Download.STATE_FAILED -> {
                stopProgressUpdates(guid)
                // Subscribers always receive a non-null exception with the failure event.
                val e = finalException ?: Exception("Failed with no exception")
                Log.error { "Failed: $e" }
                offlineTrackEventsPublisher.onNext(OfflineTrackEvent.DownloadFailed(guid, e))
            }
            Download.STATE_QUEUED -> {
                offlineTrackEventsPublisher.onNext(OfflineTrackEvent.Queued(guid))
            }
            // These states only end polling; the Deleted event comes from onDownloadRemoved.
            Download.STATE_REMOVING -> {
                stopProgressUpdates(guid)
            }
            Download.STATE_RESTARTING -> {
                stopProgressUpdates(guid)
            }
            Download.STATE_STOPPED -> {
                stopProgressUpdates(guid)
            }
        }
    }

    override fun onDownloadRemoved(
        downloadManager: DownloadManager,
        download: Download,
    ) {
        val guid = Guid.newGuid(download.request.id) ?: return
        Log.debug { "Download removed: $guid" }
        stopProgressUpdates(guid)
        offlineTrackEventsPublisher.onNext(OfflineTrackEvent.Deleted(guid))
    }

    /**
     * The remaining callbacks produce no track events.
     */
    override fun onIdle(downloadManager: DownloadManager) {}

    override fun onInitialized(downloadManager: DownloadManager) {}

    override fun onDownloadsPausedChanged(
        downloadManager: DownloadManager,
        downloadsPaused: Boolean,
    ) {
    }

    override fun onRequirementsStateChanged(
        downloadManager: DownloadManager,
        requirements: Requirements,
        notMetRequirements: Int,
    ) {
    }

    override fun onWaitingForRequirementsChanged(
        downloadManager: DownloadManager,
        waitingForRequirements: Boolean,
    ) {
    }
}
