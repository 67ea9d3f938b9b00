/*
 * Casts its input to ContentPlayer and returns its progress behaviorSubject through
 * distinctUntilChanged, so consecutive equal Progress values reach subscribers once.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.content.ContentPlayer

import io.reactivex.functions.Function

object ContentProgressChangesSelector : Function<Any, Any> {
    override fun apply(it: Any): Any {
        val contentPlayer = it as ContentPlayer
        return contentPlayer.progress.behaviorSubject.distinctUntilChanged()
    }
}
