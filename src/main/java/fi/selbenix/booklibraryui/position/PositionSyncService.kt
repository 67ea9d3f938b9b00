/*
 * Connects book position events and app calls to the position-sync store. On construction it
 * subscribes to the epub and audio position streams and turns each event into an update command.
 * start, refresh, uploadPositions and clearUserState each send a single command, and the
 * latest-position queries read the store's current state synchronously. onDestroy ends the
 * subscriptions and tears down the event bridge.
 */
package fi.selbenix.booklibraryui.position

import fi.selbenix.books.PositionMarker
import fi.selbenix.common.reducerstore.ReducerStore
import fi.selbenix.common.rx.disposeIn
import fi.selbenix.common.rx.subscribeBy
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.disposables.CompositeDisposable
import java.net.URL
import java.util.UUID

internal class PositionSyncService(
    private val eventBridge: PositionEventBridge,
    private val store: ReducerStore<PositionSyncState, PositionSyncCommand>,
    val updateUrl: (url: URL) -> Unit,
) {
    private val disposables = CompositeDisposable()

    /**
     * Exposes only the new state of each value the store emits.
     */
    val stateObservable: Observable<PositionSyncState> = store.valueObservable.map { it.new }

    init {
        // Forward position events of books with a known content id to the store
        eventBridge
            .getEpubObservable()
            .subscribeBy(
                onNext = { bookPosition ->
                    bookPosition.guid.uuid?.let { contentId ->
                        val position = EpubPosition.fromPositionMarker(bookPosition.position)
                        store.send(UpdateWithEpubPosition(contentId, position))
                    }
                },
            ).disposeIn(disposables)

        eventBridge
            .getAudioObservable()
            .subscribeBy(
                onNext = { bookPosition ->
                    bookPosition.guid.uuid?.let { contentId ->
                        val position = AudioPosition.fromPosition(bookPosition.position)
                        store.send(UpdateWithAudioPosition(contentId, position))
                    }
                },
            ).disposeIn(disposables)
    }

    fun start() {
        // Sends the command that starts the registration and key-loading chain.
        store.send(RegisterUser)
    }

    fun onDestroy() {
        // Ends the two subscriptions made in init, so later position events no longer reach the
        // store.
        disposables.dispose()
        eventBridge.onDestroy()
    }

    /**
     * Resets the user state of the position synchronization and cancels any scheduled upload.
     */
    fun clearUserState() {
        store.send(ClearUserState)
    }

    /**
     * Answers from the state the store holds at call time; the same applies to the three queries
     * below.
     */
    fun latestAudioPositionOnOtherDevice(contentId: UUID): fi.selbenix.audiobooks.Position? = store.currentValue.latestAudioPositionOnOtherDevice(contentId)

    fun latestAudioPositionOnThisDevice(contentId: UUID): fi.selbenix.audiobooks.Position? = store.currentValue.latestAudioPositionOnThisDevice(contentId)

    fun latestReadingPositionOnOtherDevice(contentId: UUID): PositionMarker? = store.currentValue.latestReadingPositionOnOtherDevice(contentId)

    fun latestReadingPositionOnThisDevice(contentId: UUID): PositionMarker? = store.currentValue.latestReadingPositionOnThisDevice(contentId)

    fun refresh() {
        store.send(ReadFromServer)
    }

    fun uploadPositions() {
        store.send(UploadPositions)
    }
}
