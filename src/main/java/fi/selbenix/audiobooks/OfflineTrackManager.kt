/*
 * Downloads audiobook tracks for offline play and publishes their lifecycle as OfflineTrackEvent
 * values. The download method emits Queued for each track and fetches each track's protected URL.
 * For DRM assets it fetches a license first, then hands a DownloadRequest to the ExoPlayer
 * DownloadManager. Pending fetch subscriptions are kept per batch id so cancelDownload can dispose
 * them. Events go through one PublishSubject, which is also handed to a DownloadListener
 * registered on the download manager.
 */
package fi.selbenix.audiobooks

import android.net.Uri

import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.common.collect.ImmutableList

import fi.selbenix.common.Guid
import fi.selbenix.common.rx.subscribeBy
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.Scheduler
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.disposables.Disposable
import fi.selbenix.rxjava.subjects.PublishSubject

const val DOWNLOAD_PROGRESS_INTERVAL: Long = 500

class OfflineTrackManager(
    private val downloadManager: DownloadManager,
    private val protectedUrlFetch: ProtectedUrlFetch,
    private val offlineLicenseStore: OfflineLicenseStore,
    scheduler: Scheduler
) {

    private val offlineTrackEventsPublisher: PublishSubject<OfflineTrackEvent> =
        PublishSubject.create()
    private val _offlineTrackEvents: Observable<OfflineTrackEvent>
    /**
     * The outer key is the batch id passed to download, and the inner key is a track Guid. Each
     * value is the subscription for that track's URL and license fetch, and each entry removes
     * itself when its fetch ends.
     */
    private val downloadDisposables: MutableMap<String, MutableMap<Guid, Disposable>> =
        mutableMapOf()

    init {
        // Subscribers get events on this scheduler, whatever thread emits them.
        _offlineTrackEvents = offlineTrackEventsPublisher.observeOn(scheduler)
        val downloadListener =
            DownloadListener(offlineTrackEventsPublisher, scheduler)
        downloadManager.addListener(downloadListener)
    }

    /**
     * Drops a batch entry once all its track subscriptions are gone, so an empty inner map never
     * lingers.
     */
    private fun checkDisposables(id: String){
        val checkDownloadDisposables = downloadDisposables[id]
        if (checkDownloadDisposables != null) {
            if(checkDownloadDisposables.isEmpty()){
                downloadDisposables.remove(id)
            }
        }
    }

    fun getOfflineTrackEvents(): Observable<OfflineTrackEvent> {
        return _offlineTrackEvents
    }

    fun cancelDownload(id: String) {
        val downloading = downloadDisposables.get(id)
        // Disposes over a copy because each fetch's doFinally removes its own entry from this same
        // map. Only pending fetches stop: requests already added to downloadManager keep running,
        // and no event is emitted.
        downloading?.toList()?.forEach { (_, disposable) -> disposable.dispose() }
        checkDisposables(id)
    }

    fun delete(trackGuids: List<Guid>) {
        // The download request id is the Guid string, as in download, so the same Guid removes the
        // stored media. Deleted is emitted for every Guid passed.
        trackGuids.forEach { guid ->
            downloadManager.removeDownload(guid.toString())
            offlineLicenseStore.removeLicense(guid)
            offlineTrackEventsPublisher.onNext(OfflineTrackEvent.Deleted(guid))
        }
    }

    fun download(id: String, tracks: List<Track>, token: String?) {
        // An empty list emits nothing and leaves any existing entry for id untouched.
        if (tracks.isEmpty()) {
            return
        }
        tracks.forEach { track ->
            offlineTrackEventsPublisher.onNext(OfflineTrackEvent.Queued(track.guid))
        }
        val trackDisposables = tracks.map { track ->
            track.guid to
                    protectedUrlFetch.protectedUrls(listOf(track.audioAsset.url), token)
                        .flatMap { urls ->
                            val url = urls[0]
                            // A DRM track goes on only after its license download succeeds, with
                            // the result swapped back for the URL; a failure in either step ends
                            // in DownloadFailed for that track.
                            if (track.audioAsset.hasDrm) {
                                offlineLicenseStore.downloadLicense(track, url, token).map { url }
                            } else {
                                Single.just(url)
                            }
                        }.doFinally {
                            downloadDisposables[id]?.remove(track.guid)
                            checkDisposables(id)
                        }.subscribeBy(
                            onError = { throwable ->
                                listOf(track).forEach { failedTrack ->
                                    offlineTrackEventsPublisher.onNext(
                                        OfflineTrackEvent.DownloadFailed(
                                            failedTrack.guid,
                                            throwable
                                        )
                                    )
                                }
                            },
                            onSuccess = { url ->
                                val downloadRequest =
                                    DownloadRequest.Builder(track.guid.toString(), Uri.parse(url.toString()))
                                        .setStreamKeys(ImmutableList.of())
                                        .build()
                                downloadManager.addDownload(downloadRequest)
                                // Make sure the queued request starts even if downloads were paused
                                downloadManager.resumeDownloads()
                            }
                        )
        }
        // If tracks repeats a Guid, toMap keeps only the last subscription for it.
        downloadDisposables[id] = trackDisposables.toMap<Guid, Disposable>().toMutableMap()
    }
}
