/*
 * Two mappings share one class, picked by constructor. Mode 0 turns the current MediaXml into a
 * stream of unfinished positions to save: audio books tick every 3 seconds, other content every 60
 * seconds, and both branches also react at once to pausing or ending. Mode 1 handles a rewind
 * touch: it counts the touch, updates the ripple label and animates the ripple from the touch
 * point, then returns the direction together with its wrapper view.
 */
package fi.pridarel.player2.players.businesslogic

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView

import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.player.R
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.fragments.playercontrols.PlayerControlsFragment
import fi.pridarel.player2.fragments.playercontrols.Rewind
import fi.pridarel.player2.fragments.playercontrols.RewindTouches
import fi.pridarel.player2.players.AdTypeOrStatusFunction
import fi.pridarel.player2.players.domain.PridarelPlayer

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.internal.operators.observable.ObservableFilter
import io.reactivex.internal.operators.observable.ObservableMap

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class UnfinishedRippleFunction private constructor(private val classId: Int, private val first: Any, private val second: Any) : Function<Any, Any> {
    constructor(manager: UnfinishedManager, player: PridarelPlayer) : this(0, manager, player)
    constructor(fragment: PlayerControlsFragment, atomicInteger: AtomicInteger) : this(1, fragment, atomicInteger)

    override fun apply(t: Any): Any {
        when(classId) {
            0 -> {
                first as UnfinishedManager
                val player = second as PridarelPlayer
                val content = t as MediaXml
                // Audio books emit an AudioBook position for each progress update after every
                // trigger, without the save-window check that the other branch applies.
                val observable: Observable<Any> = if (content.isAudioBook()) {
                    // Mode 2 of UnfinishedSavePeriodFunction turns each tick into just the next
                    // player state, and switchMap drops a lookup that is still pending when the
                    // next tick arrives.
                    val audioBookTicks: Observable<Any> = Observable.interval(3L, TimeUnit.SECONDS).switchMap(UnfinishedSavePeriodFunction(player.playerState) as Function<Any, Observable<Any>>)
                    // Only ticks whose state is in PlayerStates.tryingToPlay pass, so periodic
                    // saves stop while nothing is trying to play.
                    val playingTicks: Observable<Any> = ObservableFilter(audioBookTicks, UnfinishedTryingToPlayFunction)

                    val playerState: Observable<Any> = player.playerState as Observable<Any>
                    val pausedOrEnded: Observable<Any> = ObservableFilter(playerState, UnfinishedPausedOrEndedFunction.INSTANCE)

                    // Because of switchMap, a new tick or pause cancels the stream built for the
                    // previous one, so only the latest trigger keeps emitting positions.
                    val switchMap: Observable<Any> = Observable.merge(playingTicks, pausedOrEnded)
                        .switchMap(AdTypeOrStatusFunction(player) as Function<Any, Observable<Any>>)
                        .switchMap(UnfinishedPlayerStateFunction(player) as Function<Any, Observable<Any>>)

                    // Only Triples whose MediaXml is an audio book reach the mapping into
                    // AudioBook positions.
                    val audioBookTriples: Observable<Any> = ObservableFilter(switchMap, UnfinishedAudioBookBlobFunction.INSTANCE)

                    ObservableMap(audioBookTriples, UnfinishedAudioBookFunction)
                } else {
                    val interval: Observable<Any> =
                            Observable.interval(60L, TimeUnit.SECONDS).switchMap(UnfinishedSavePeriodFunction(player.playerState) as Function<Any, Observable<Any>>)
                    val tryingToPlayTicks: Observable<Any> = ObservableFilter(interval, UnfinishedTryingToPlayPredicate)
                    // Tick values are replaced by Unit so that both triggers can feed
                    // UnfinishedUnitFunction, which casts its input to Unit.
                    val playingTicks: Observable<Any> = ObservableMap(tryingToPlayTicks, Function<Any, Any> { Unit })

                    val playerState: Observable<Any> = player.playerState as Observable<Any>
                    val pausedOrEnded: Observable<Any> = ObservableFilter(playerState, UnfinishedPausedOrEndedFunction.INSTANCE_ALT)

                    val pausedOrEndedTicks: Observable<Any> = ObservableMap(pausedOrEnded, Function<Any, Any> { Unit })

                    // True only while the content is ending, long enough and not finished;
                    // distinctUntilChanged suppresses repeats of the same value.
                    val inSaveWindow: Observable<Boolean> = Observable.combineLatest(player.currentContent, player.currentContentProgress, VideoSavePeriodsCombiner<MediaXml, Progress, Boolean>()).distinctUntilChanged()

                    // Each trigger re-subscribes to inSaveWindow, so its current value is checked
                    // at once and later changes keep flowing until the next trigger.
                    val saveWindowTicks: Observable<Any> = Observable.merge(playingTicks, pausedOrEndedTicks).switchMap(UnfinishedUnitFunction(inSaveWindow) as Function<Any, Observable<Any>>)

                    val savingTicks: Observable<Any> = ObservableFilter(saveWindowTicks, UnfinishedSavePositionPredicate)

                    // For each true value, mode 0 of UnfinishedSavePeriodFunction combines the
                    // content with its first progress reading into a Video or RssPodcastEpisode
                    // position.
                    savingTicks.switchMap(UnfinishedSavePeriodFunction(player) as Function<Any, Observable<Any>>)
                }
                return observable
            }
            else -> {
                val fragment = first as PlayerControlsFragment
                val atomicInteger = second as AtomicInteger
                val rewindTouches = t as RewindTouches
                // The shared counter grows on each touch and is read right away, so the third
                // touch puts 45 (3 × 15) into the label.
                val count = atomicInteger.incrementAndGet()
                val layoutId = if (rewindTouches.rewind == Rewind.BACK) R.id.ripple_wrapper_back else R.id.ripple_wrapper_forward
                val rippleBgWrapper: ViewGroup? = fragment.activity?.findViewById<ViewGroup>(layoutId)
                rippleBgWrapper?.clipToOutline = true
                // Child 1 must be a TextView and child 0 the ripple; with no activity or no
                // wrapper, the non-null casts here and below throw.
                val rippleText: TextView = rippleBgWrapper?.getChildAt(1) as TextView
                rippleText.text = if (rewindTouches.rewind == Rewind.BACK) {
                    fragment.getString(R.string.rewind_back, count * 15)
                } else {
                    fragment.getString(R.string.rewind_forward, count * 15)
                }
                val rippleBg: View? = rippleBgWrapper?.getChildAt(0)
                rippleBgWrapper?.visibility = View.VISIBLE
                val parent = rippleBg?.parent as ViewGroup
                // Touch coordinates are shifted by the parent's offset so the ripple sits at the
                // touch point inside its parent.
                rippleBg!!.x = rewindTouches.x - parent.x
                rippleBg.y = rewindTouches.y - parent.y
                // Grows the ripple to 500 times its size over 500 ms at a constant rate.
                rippleBg.animate().scaleX(500f).scaleY(500f)
                    .setDuration(500)
                    .setInterpolator(LinearInterpolator())
                    .setListener(object : AnimatorListenerAdapter() {
                        // The grown ripple is shrunk back, ready for the next touch.
                        override fun onAnimationEnd(animation: Animator) {
                            rippleBg.scaleX = 1f
                            rippleBg.scaleY = 1f
                        }
                    })
                    .start()
                // Returned together with the direction; this step leaves the wrapper visible.
                return Pair.create(rewindTouches.rewind, rippleBgWrapper)
            }
        }
    }
}
