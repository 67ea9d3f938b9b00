/*
 * Maps a ContentPlayer to its contentEnded value; other inputs throw ClassCastException.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.player2.players.content.ContentPlayer

import io.reactivex.functions.Function

object ContentEndedMapper : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return (t as ContentPlayer).contentEnded
    }
}
