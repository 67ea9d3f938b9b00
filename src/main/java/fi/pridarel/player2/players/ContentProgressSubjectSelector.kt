/*
 * Casts the incoming value to ContentPlayer and returns progress.behaviorSubject as is, so every
 * value, repeats included, passes through.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.content.ContentPlayer

import io.reactivex.functions.Function

object ContentProgressSubjectSelector : Function<Any, Any> {
    override fun apply(it: Any): Any {
        val contentPlayer = it as ContentPlayer
        return contentPlayer.progress.behaviorSubject
    }
}
