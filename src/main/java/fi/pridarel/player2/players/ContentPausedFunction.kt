/*
 * Casts its input to ContentPlayer and returns its contentPaused member, for use as an RxJava
 * mapping step.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.content.ContentPlayer

import io.reactivex.functions.Function

object ContentPausedFunction : Function<Any, Any> {
    override fun apply(it: Any): Any {
        val contentPlayer = it as ContentPlayer
        return contentPlayer.contentPaused
    }
}
