/*
 * Three mappings share one class, chosen by constructor. Mode 0 turns a save signal into
 * unfinished positions built from the current content and the first progress reading. Mode 1 tests
 * membership in a captured EnumSet. Mode 2 turns an interval tick into the next item of a captured
 * stream.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.player2.players.domain.PridarelPlayer
import fi.pridarel.player2.players.domain.PlayerState

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.internal.operators.observable.ObservableMap

import java.util.EnumSet

class UnfinishedSavePeriodFunction private constructor(private val classId: Int, private val captured: Any) : Function<Any, Any?> {
    constructor(player: PridarelPlayer) : this(0, player)
    constructor(states: EnumSet<PlayerState>) : this(1, states)
    constructor(observable: Observable<*>) : this(2, observable)

    override fun apply(t: Any): Any {
        when(classId) {
            0 -> {
                val player = captured as PridarelPlayer
                t as Boolean
                val content: Observable<MediaXml> = player.currentContent
                val position: Observable<Any> = ObservableMap(player.currentContentProgress.take(1), UnfinishedProgressFunction)
                // Content keeps flowing while the position stays fixed at its first reading, so
                // each later content emission is paired with that same position.
                return Observable.combineLatest(content, position, VideoSavePeriodPositionCombiner<MediaXml, Any, UnfinishedPosition>())
            }
            1 -> {
                val states = captured as EnumSet<PlayerState>
                val state = t as PlayerState
                return states.contains(state)
            }
            else -> {
                val observable = captured as Observable<*>
                t as Long
                return observable.take(1)
            }
        }
    }
}
