/*
 * Holds the Rx state behind the player controls. Subjects are fed by the view (clicks, seek bar
 * states, taps, rewinds) and keep control flags such as visibility and full screen. The derived
 * streams switchMap over player.behaviorSubject, so they follow whichever PridarelPlayer is
 * current and drop the previous player's streams when it changes. Commands such as pause, resume,
 * seek and loading the next item act on player.value at the moment they are called. Helpers format
 * milliseconds either as a wall clock shifted by an offset or as elapsed H:MM:SS text.
 */
package fi.pridarel.player2.fragments.playercontrols

import android.view.MotionEvent
import fi.pridarel.core.base.rx2.DefaultValueSubject
import fi.pridarel.core.base.rx2.RxLifecyclable
import fi.pridarel.core.base.rx2.RxUtils
import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.core.gatling.v2.GatlingRepository
import fi.pridarel.core.player.PridarelEnv
import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.data.SeekBarState
import fi.pridarel.player2.players.LoggerSpecOrElapsedTimeFunction
import fi.pridarel.player2.players.domain.PridarelPlayer
import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.joda.time.DateTime
import org.joda.time.base.BaseDateTime
import org.joda.time.format.DateTimeFormat

/**
 * ViewModel for PlayerControlsView.
 * Business logic code in here, mostly Rx related.
 */
open class PlayerControlsViewModel(
        val player: DefaultValueSubject<PridarelPlayer>,
        pridarelEnv: PridarelEnv,
        val gatlingRepository: GatlingRepository
) : RxLifecyclable() {

    var currentScaleFactor: Float = 0f

    /**
     * Sink: pressing play button puts playback decision to the stream.
     */
    val playButtonClicks: BehaviorSubject<Any> = BehaviorSubject.create()

    /** Checked state of the play button. */
    val playButtonCheckedStates: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /** Does the presenter show playback controls? */
    @JvmField
    val controlsVisibleState: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Sink: pressing full screen button puts fs decision to stream.
     */
    val fullScreenButtonClicks: BehaviorSubject<Any> = BehaviorSubject.create()

    /**
     * Sink for taps on the next-in-sequence banner. As a BehaviorSubject it replays the last tap
     * to new subscribers.
     */
    val nextInSequenceBannerClicks: BehaviorSubject<Any> = BehaviorSubject.create()

    /**
     * Sink for taps on the close button of the next-in-sequence banner.
     */
    val nextInSequenceCloseClicks: BehaviorSubject<Any> = BehaviorSubject.create()

    /**
     * Full-screen flag; starts as true.
     */
    val fullScreenState: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)

    /**
     * Starts false and is set to true by closeNextInSequence.
     */
    val nextInSequenceClosed: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Each access builds a new chain. When the player changes, switchMap unsubscribes from the old
     * player's states and follows the new player's.
     */
    open val playerState: Observable<PlayerState> get() = player.behaviorSubject.switchMap { it.playerState }
    /**
     * Only metadata for which isValidContent holds passes through.
     */
    val videoMetadata: Observable<MediaXml>
        get() = player.behaviorSubject.switchMap { it.currentContent }.filter(MediaXml::isValidContent)

    fun toggleControls(visible: Boolean) {
        controlsVisibleState.onNext(visible)
    }

    /**
     * Seek bar events from the view; seekBarDrags reads their types.
     */
    val seekBarStates: BehaviorSubject<SeekBarState> = BehaviorSubject.create()
    /**
     * A PublishSubject, so taps are not replayed to subscribers that arrive later.
     */
    val controlTogglerTaps: PublishSubject<MotionEvent> = PublishSubject.create()
    val rewinds: BehaviorSubject<RewindTouches> = BehaviorSubject.create()

    /**
     * Repeated identical visibility values are dropped, so observers see only changes.
     */
    open fun getControlsVisibleState(): Observable<Boolean> = controlsVisibleState.distinctUntilChanged()

    /**
     * Pairs each progress with an animate flag in the shape AnimatedProgressFunction takes. The
     * flag is true only while playing and max is non-zero, so max 0 gives false even while
     * playing. Each play/pause change resubscribes to the given observable.
     */
    fun progressAndAnimate(observable: Observable<Progress>): Observable<Pair<Progress, Boolean>> =
            playerState.map { s -> PlayerStates.playing.contains(s) }.distinctUntilChanged().switchMap { playing: Boolean ->
                    observable.map { p -> p to (p.max != 0 && playing) }
            }

    /**
     * Duration from the player progress, emitted on change.
     */
    fun duration(): Observable<Int> = progress().map { p -> p.max }.distinctUntilChanged()

    /**
     * Compares by identity, which is enough for a single enum constant.
     */
    fun isPlayerStateEndedContent(): Observable<Boolean> = playerState.map({ s -> s === PlayerState.EndedContent })

    /**
     * Joins, via RxUtils.and, a loaded-video flag and a positive-duration flag. A duration of 0
     * gives a false input.
     */
    fun isProgressVisible(): Observable<Boolean> = RxUtils.and(
            playerState.map { s -> PlayerStates.videoLoaded.contains(s) }.distinctUntilChanged(),
            duration().map({ d -> d > 0 }))

    /** Whether the current ad is visible. */
    fun adVisible(): Observable<Boolean> = player.behaviorSubject.switchMap { p -> p.currentAd }.map { ad -> ad.isValid() }

    /** True while a VPAID ad is playing. */
    fun vpaidAd(): Observable<Boolean> = player.behaviorSubject.switchMap { it.playerState }.switchMap { state ->
        if (PlayerStates.adPlayback.contains(state)) player.behaviorSubject.switchMap { p -> p.currentAd }.map { ad -> ad.vpaid }
        else Observable.just(false) }.distinctUntilChanged().startWith(false)

    /**
     * combineLatest emits only after both adVisible and currentAd have emitted. Its result is true
     * for a visible ad that is not VPAID.
     */
    fun normalAdVisible(): Observable<Boolean> = Observable.combineLatest(adVisible(), player.behaviorSubject.switchMap { p ->
            p.currentAd }, BiFunction<Boolean, Ad, Boolean> { visible, ad -> visible && !ad.vpaid })

    /**
     * The current player's progress stream; duration and the progress flags are built on it.
     */
    fun progress(): Observable<Progress> = player.behaviorSubject.switchMap { it.progressState }

    /**
     * Returns the current local time shifted by the offset, in 24-hour HH:mm:ss. An offset of
     * -30000 at 12:00:00 gives 11:59:30.
     */
    fun clock(timeOffsetMs: Int): String {
        var time: BaseDateTime = DateTime()
        if (timeOffsetMs != 0) {
            val nowMillis = time.millis
            // The offset is added through the chronology's millis field, giving a new instant in
            // milliseconds.
            val corrected = time.chronology.millis().add(nowMillis, timeOffsetMs.toLong())
            // A new DateTime is built only when the instant actually moved; otherwise the current
            // time is kept.
            time = if (corrected != nowMillis) DateTime(corrected, time.chronology) else time
        }
        return DateTimeFormat.forPattern("HH:mm:ss").print(time)
    }

    /**
     * Seeding with END makes the stream start as false. It then emits true on START and false on
     * END, and drops other types.
     */
    fun seekBarDrags(): Observable<Boolean> = Observable.just(SeekBarState.Type.END).concatWith(seekBarStates.map({
        seekBarState -> seekBarState.type }))
            .filter({ type -> type === SeekBarState.Type.START || type === SeekBarState.Type.END })
            .map({ it === SeekBarState.Type.START })

    /** The time shown for a progress: wall clock for live streams, elapsed position otherwise. */
    fun videoTime(progress: Progress): String = LoggerSpecOrElapsedTimeFunction(this).apply(progress) as String

    /** A live stream is at its edge when it plays less than LIVE_EDGE_MS behind max. */
    fun isAtLiveEdge(progress: Progress): Boolean = progress.max - progress.current < LIVE_EDGE_MS

    /**
     * Acts on whichever player is current at call time.
     */
    fun seekToLive() = player.value.seekToLive()

    /** Pauses while the player plays or tries to play, resumes otherwise. */
    fun togglePlayback(state: PlayerState) {
        if (PlayerStates.tryingToPlay.contains(state)) player.value.pause() else player.value.resume()
    }

    /** Seeks REWIND_STEP_MS per collected double tap, back or forward (the ripple shows 15 s a tap). */
    fun rewind(rewind: Rewind, count: Int) =
            player.value.seekDelta((if (rewind == Rewind.BACK) -count else count) * REWIND_STEP_MS)

    /**
     * Asks the current player to load the next item in sequence.
     */
    fun playNextInSequence() = player.value.loadNextInSequence()

    /**
     * Marks the next-in-sequence banner as closed; the subject then replays true to later
     * subscribers.
     */
    fun closeNextInSequence() = nextInSequenceClosed.onNext(true)

    /**
     * Splits milliseconds into hours, minutes and seconds with integer division. For example,
     * 3725000 becomes 1:02:05 and 65000 becomes 1:05.
     */
    fun format(milliseconds: Int): String {
        val seconds = milliseconds / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        // Minutes are zero-padded only when an hour part is prefixed.
        val pattern = if (hours > 0) "%02d:%02d" else "%d:%02d"
        val minStr = String.format(pattern, minutes % 60, seconds % 60)
        return if (hours > 0) "$hours:$minStr" else minStr
    }

    companion object {
        /**
         * 15 s per counted tap, so three back taps seek -45000 ms.
         */
        const val REWIND_STEP_MS = 15000
        /**
         * A live position less than 10 s behind max counts as at the edge.
         */
        const val LIVE_EDGE_MS = 10000
    }
}
