/*
 * Turns a (MediaXml, Progress, PlayerState) Triple into an UnfinishedPosition.AudioBook holding
 * the book id, the current position as a Long, paused and ended flags and the sample flag.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.players.domain.PlayerState

import io.reactivex.functions.Function

import kotlin.Triple

object UnfinishedAudioBookFunction : Function<Any, Any?> {
    override fun apply(t: Any): Any {
        val triple: Triple<MediaXml, Progress, PlayerState> = (t as Triple<MediaXml, Progress, PlayerState>)
        val first: MediaXml = triple.first
        val second: Progress = triple.second
        val third: PlayerState = triple.third
        // The flags compare by identity: PausedContent yields paused=true and ended=false, and any
        // state that is neither paused nor ended yields both false.
        return UnfinishedPosition.AudioBook(first.audioBookId, second.current.toLong(), third === PlayerState.PausedContent, third === PlayerState.EndedContent, first.isAudioBookSample())
    }
}
