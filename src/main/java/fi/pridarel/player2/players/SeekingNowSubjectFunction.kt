/*
 * Casts its input to ContentPlayer and returns the behaviorSubject behind its seekingNow property,
 * with repeats unfiltered.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.content.ContentPlayer

import io.reactivex.functions.Function

object SeekingNowSubjectFunction : Function<Any, Any> {
    override fun apply(it: Any): Any {
        val contentPlayer = it as ContentPlayer
        return contentPlayer.seekingNow.behaviorSubject
    }
}
