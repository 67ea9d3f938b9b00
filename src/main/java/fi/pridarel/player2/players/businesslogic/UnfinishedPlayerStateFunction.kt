/*
 * One Function class has three modes, chosen by constructor. Mode 0 turns a PlayerState into a
 * combined stream of the first current content, the live progress and that state. Mode 1 tests
 * membership in a captured EnumSet. Mode 2 ignores an Ad and yields the manager's
 * adAnalyticsContext.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.players.domain.PridarelPlayer
import fi.pridarel.player2.players.domain.PlayerState

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.internal.operators.observable.ObservableJust
import io.reactivex.rxkotlin.Observables

import java.util.EnumSet

class UnfinishedPlayerStateFunction private constructor(private val classId: Int, private val captured: Any) : Function<Any, Any?> {
    constructor(player: PridarelPlayer) : this(0, player)
    constructor(states: EnumSet<PlayerState>) : this(1, states)
    constructor(manager: VideoAnalyticsManager) : this(2, manager)

    override fun apply(t: Any): Any {
        when(classId) {
            0 -> {
                val player = captured as PridarelPlayer
                val playerState = t as PlayerState
                val content: Observable<MediaXml> = player.currentContent.take(1)
                val progress: Observable<Progress> = player.currentContentProgress
                val state: Observable<PlayerState> = ObservableJust(playerState)
                // The content and state sources each give only one item, so once the first
                // progress arrives, the combination emits a Triple for every progress update; the
                // audio-book branch filters these and maps them into positions.
                return Observables.combineLatest(content, progress, state)
            }
            1 -> {
                val states = captured as EnumSet<PlayerState>
                val state = t as PlayerState
                return states.contains(state)
            }
            else -> {
                val manager = captured as VideoAnalyticsManager
                t as Ad
                return manager.adAnalyticsContext
            }
        }
    }
}
