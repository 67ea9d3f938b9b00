/*
 * Turns per-track state changes from the store into one stream of download progress for a list of
 * tracks. The current states set the starting value, and if that value is already final the stream
 * ends at once. Otherwise a subscription to state changes recomputes byte totals and reports
 * finished tracks. It ends the stream on full success or on the first failure. Subscriptions live
 * in one shared module-level bag and remove themselves when they end.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.Mutable
import fi.selbenix.common.rx.CurrentValueObservable
import fi.selbenix.rxjava.disposables.CompositeDisposable
import fi.selbenix.rxjava.disposables.Disposable
import fi.selbenix.rxjava.subjects.BehaviorSubject

/**
 * Shared by every progress call, this holds only subscriptions that have not yet reached
 * all-downloaded or failure.
 */
private val disposeBag by lazy { CompositeDisposable() }

/**
 * Order matters here. An empty track list counts as all downloaded, and a failure wins over any
 * track still downloading. Anything else, such as a mix of Downloaded and Queued, gives Waiting.
 */
private fun initialProgress(trackStore: TrackStore, states: Map<Guid, TrackState>): DownloadProgress  = when {
    states.values.all { it is TrackState.Downloaded } -> DownloadProgress.AllTracksDownloaded
    // Reports the error of the first failed track in list order.
    states.values.any { it is TrackState.Failed } -> DownloadProgress.DownloadFailed((states.values.first {it is TrackState.Failed } as TrackState.Failed).error)
    states.values.any { it is TrackState.Downloading } -> totalProgress(trackStore, states)
    else -> DownloadProgress.Waiting
}

@Suppress("KDocMissingDocumentation")
fun progress(trackStore: TrackStore, tracks: List<Guid>): CurrentValueObservable<DownloadProgress> {
    fun currentStates() = tracks.associateWith { trackStore.state(it) }
    // Kept across events so that a Downloaded state can be compared with what the track was
    // before.
    var previousStates = currentStates()
    val initialProgress = initialProgress(trackStore, previousStates)
    val progressSubject =  BehaviorSubject.createDefault<DownloadProgress>(initialProgress)
    val progressObservable = CurrentValueObservable(progressSubject)

    // A start that is already finished or failed emits no further updates and opens no
    // subscription.
    if (initialProgress is DownloadProgress.AllTracksDownloaded) {
        progressSubject.onComplete()
    } else if (initialProgress is DownloadProgress.DownloadFailed) {
        progressSubject.onError(initialProgress.error)
    } else {
        // lets the subscriber remove its own subscription from the dispose bag
        val disposableHolder = Mutable<Disposable>()
        // Only changes for the requested tracks matter. Each event rereads the state of every
        // track, not just the one that changed.
        val disposable = trackStore.trackStateChanged.filter { tracks.contains(it) }.subscribe { guid ->
            val currentStates = currentStates()
            val currentState = currentStates[guid]
            val previousState = previousStates[guid]

            when {
                // No progress is emitted for None or Queued, but the previous states are still
                // updated below.
                currentState is TrackState.None || currentState is TrackState.Queued -> {}
                currentState is TrackState.Downloading -> {
                    val progress = totalProgress(trackStore, currentStates)
                    progressSubject.onNext(progress)
                }
                currentState is TrackState.Downloaded -> {
                    // check if everything is downloaded
                    if (previousState is TrackState.Downloading) {
                        val track = trackStore.track(guid)
                        if (track != null) progressSubject.onNext(DownloadProgress.TrackDownloaded(track))
                    }


                    // This is checked on each Downloaded event. The last track to finish therefore
                    // emits TrackDownloaded, then AllTracksDownloaded, and then the stream
                    // completes.
                    if (currentStates.values.all { it is TrackState.Downloaded }) {
                        progressSubject.onNext(DownloadProgress.AllTracksDownloaded)
                        progressSubject.onComplete()
                        disposableHolder.value?.let { disposeBag.remove(it) }
                    }
                }
                currentState is TrackState.Failed -> {
                    progressSubject.onError(currentState.error)
                    disposableHolder.value?.let { disposeBag.remove(it) }
                }
                currentState == null -> {
                    Log.warn { "No state for guid: $guid" }
                }
            }
            previousStates = currentStates
        }
        disposableHolder.value = disposable
        disposeBag.add(disposable)
    }

    return progressObservable
}

/**
 * Adds the bytes of Downloading tracks to the full byte lengths of Downloaded tracks, against the
 * byte length of every track found in the store. For example, A downloaded at 100 bytes and B
 * downloading 30 of 200 gives Progress(130, 300).
 */
private fun totalProgress(trackStore: TrackStore, states: Map<Guid, TrackState>): DownloadProgress.Progress {

    val bytesDownloadingTrack = states.values.sumOf {
        when (it) {
            is TrackState.Downloading -> it.downloadedBytes
            else -> 0L
        }
    }

    val bytesDownloadedTracks = states.entries.sumOf { (guid, state) ->
        when (state) {
            is TrackState.Downloaded -> trackStore.track(guid)?.byteLength ?: 0L
            else -> 0L
        }
    }

    val bytesDownloaded = bytesDownloadingTrack + bytesDownloadedTracks
    // Tracks missing from the store add nothing to either total.
    val bytesExpected = states.keys.mapNotNull { trackStore.track(it) }.sumOf { it.byteLength }

    return DownloadProgress.Progress(bytesDownloaded, bytesExpected)
}
