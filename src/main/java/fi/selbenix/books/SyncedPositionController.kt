package fi.selbenix.books

import android.app.Activity
import fi.selbenix.common.Guid
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.functions.BiFunction
import fi.selbenix.rxjava.subjects.PublishSubject

/**
 * Chooses the reading position of an opened book between the local one and the one synced from
 * another device, asking the user when they are on different pages.
 */
internal class SyncedPositionController(private val provider: SyncedReadingPositionProvider) {
    private val foregroundSubject = PublishSubject.create<Int>()
    private var foregroundCount = 0

    fun onResume() {
        foregroundCount += 1
        foregroundSubject.onNext(foregroundCount)
    }

    /**
     * Emits once for each return to the foreground that is followed by a synced position update.
     */
    fun afterForegroundPositionUpdate(): Observable<Unit> =
        provider.updatedObservable.withLatestFrom(foregroundSubject, BiFunction<Unit, Int, Int> { _, count -> count })
            .distinctUntilChanged().map { AfterForegroundPositionUpdate.apply(it, Unit) }

    fun position(readingInteractor: ReadingInteractor, guid: Guid, activity: Activity): Single<PositionChoiceResult> {
        val current: PositionMarker = readingInteractor.currentPositionMarker
            ?: return Single.error(IllegalStateException("No current position"))
        val synced = provider.latestReadingPositionOnOtherDevice(guid)
        val pageIndex = PositionPageIndex(readingInteractor)
        if (synced == null ||
            synced == provider.latestReadingPositionOnThisDevice(guid) ||
            pageIndex(synced) == pageIndex(current)
        ) {
            return Single.just(PositionChoiceResult(current, false))
        }
        val message = activity.getString(R.string.books_position_choice_message, pageIndex(synced) + 1)
        val alert = AlertForPositionChoice(activity, message, synced, current)
        return Single.create { emitter -> alert({ emitter.onSuccess(it) }, { emitter.onError(it) }) }
    }
}
