/*
 * Keeps an in-memory download state per track guid, driven by offline track events and seeded from
 * the download index. Each event maps to one TrackState and goes through setState, which stores it
 * and emits the track guid on stateChanged. loadStates records completed downloads without
 * emitting anything, and state() answers None for any guid not in the map.
 */
package fi.selbenix.audiobooks

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadIndex
import fi.selbenix.common.Assertions
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.rx.subscribeBy
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.subjects.PublishSubject

class TrackStates(
    private val downloadIndex: DownloadIndex,
    private val offlineTrackEventsObservable: Observable<OfflineTrackEvent>
) {
    /**
     * Emits only the guid of the changed track; subscribers read the new value through state().
     */
    private val _stateChanged = PublishSubject.create<Guid>()
    val stateChanged: Observable<Guid> = _stateChanged

    private val trackStates = mutableMapOf<Guid, TrackState>()
    private var isLoadingStates = false

    init {
        offlineTrackEventsObservable.subscribeBy { event ->
            when (event) {
                is OfflineTrackEvent.Queued -> {
                    setState(event.trackGuid, TrackState.Queued)
                }
                is OfflineTrackEvent.Progress -> {
                    setState(event.trackGuid, TrackState.Downloading(event.downloadedBytes))
                }
                is OfflineTrackEvent.Downloaded -> {
                    setState(event.trackGuid, TrackState.Downloaded)
                }
                is OfflineTrackEvent.DownloadFailed -> {
                    setState(event.trackGuid, TrackState.Failed(event.error))
                }
                is OfflineTrackEvent.Deleted -> {
                    setState(event.trackGuid, TrackState.None)
                }
            }
        }
    }

    /**
     * Stores before emitting, so a subscriber that calls state() during onNext already sees the
     * new value.
     */
    private fun setState(trackGuid: Guid, newState: TrackState) {
        trackStates[trackGuid] = newState
        _stateChanged.onNext(trackGuid)
    }

    fun loadStates(trackGuids: List<Guid>) {
        Assertions.assertNotMainThread()
        Log.debug(LoadStatesLogMessage(trackGuids))
        // After the first call the flag stays set, so later calls return without reading the
        // index.
        if (isLoadingStates) {
            return
        }
        isLoadingStates = true

        for (guid in trackGuids) {
            // Only completed downloads are recorded; other states in the index leave the map as it
            // is.
            val download = downloadIndex.getDownload(guid.toString())
            if (download?.state == Download.STATE_COMPLETED) {
                trackStates[guid] = TrackState.Downloaded
            }
        }
    }

    fun state(trackGuid: Guid): TrackState {
        return trackStates[trackGuid] ?: TrackState.None
    }
}
