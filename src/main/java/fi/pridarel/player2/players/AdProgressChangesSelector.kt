/*
 * Casts its input to AdPlayer and returns its progress behaviorSubject through
 * distinctUntilChanged, so consecutive equal values are dropped.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.ad.AdPlayer

import io.reactivex.functions.Function

object AdProgressChangesSelector : Function<Any, Any> {
    override fun apply(it: Any): Any {
        val adPlayer = it as AdPlayer
        return adPlayer.progress.behaviorSubject.distinctUntilChanged()
    }
}
