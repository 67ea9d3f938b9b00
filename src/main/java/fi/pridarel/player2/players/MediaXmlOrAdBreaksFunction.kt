/*
 * Puts six mappings behind one Function, each picked by the constructor that set classId. They
 * cover fetching media XML by id, testing whether a player state is in a set, and advancing a
 * progress value. They also cover turning ad contexts into midroll ad breaks, exposing a player's
 * state stream, and following playback speed to the analytics context. Inputs and receivers are
 * cast per branch, so a caller must pass the type that its branch expects.
 */
package fi.pridarel.player2.players

import fi.pridarel.core.gatling.v2.MidrollAdBreaksMapper
import io.reactivex.Observable
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.players.ad.video.FreeWheelVideoAdPlayer
import fi.pridarel.player2.players.businesslogic.PlayerExtensionFeatures
import fi.pridarel.player2.players.businesslogic.VideoAnalyticsManager
import fi.pridarel.player2.players.domain.PridarelPlayer
import fi.pridarel.player2.players.domain.PlayerState

import io.reactivex.functions.Function
import io.reactivex.internal.operators.observable.ObservableHide
import io.reactivex.internal.operators.observable.ObservableMap

import java.util.EnumSet
import java.util.Objects

import kotlin.Pair

class MediaXmlOrAdBreaksFunction private constructor(
    @JvmField val classId: Int,
    @JvmField val receiver: Any
) : Function<Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any): Any {
        when (classId) {
            0 -> {
                val player = receiver as LocalPridarelPlayer
                return player.gatlingRepository.getMediaXml(o as Int)
            }
            // The EnumSet constructor accepts any element type, but this branch treats the set as
            // holding PlayerState values.
            1 -> return (receiver as EnumSet<PlayerState>).contains(o as PlayerState)
            2 -> {
                val pair = receiver as Pair<*, *>
                val elapsed = o as Long
                // Adds the elapsed amount to the progress held as the pair's first value and caps
                // the sum at its max. For example, current 50, elapsed 10 and max 55 give 55. The
                // max and live flags are copied over unchanged.
                val min = Math.min((pair.first as Progress).current + elapsed.toInt(), (pair.first as Progress).max)
                return Progress(min, (pair.first as Progress).max, (pair.first as Progress).live)
            }
            3 -> {
                val player = receiver as FreeWheelVideoAdPlayer
                val adContexts = player.adContexts
                // Throws a NullPointerException here if the player has no ad contexts stream.
                Objects.requireNonNull(adContexts)
                val hide = ObservableHide(adContexts)
                val mapper = MidrollAdBreaksMapper.INSTANCE
                return ObservableMap(hide, mapper)
            }
            4 -> {
                val player = receiver as PridarelPlayer
                return player.playerState
            }
            else -> {
                val manager = receiver as VideoAnalyticsManager
                // Each playback speed change drops the previous inner stream and switches to the
                // manager's analytics context, so the speed value itself does not affect the
                // result.
                return PlayerExtensionFeatures.playbackSpeed.behaviorSubject.switchMap { ProgressOrMediaStreamFunction(manager).apply(it) as Observable<Any> }
            }
        }
    }

    constructor(player: LocalPridarelPlayer) : this(0, player)

    constructor(player: FreeWheelVideoAdPlayer) : this(3, player)

    constructor(manager: VideoAnalyticsManager) : this(5, manager)

    constructor(player: PridarelPlayer) : this(4, player)

    constructor(set: EnumSet<*>) : this(1, set)

    constructor(pair: Pair<*, *>) : this(2, pair)
}
