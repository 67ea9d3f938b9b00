/*
 * Casts its input to AdPlayer and returns the raw progress behaviorSubject, with no filtering of
 * repeated values.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.ad.AdPlayer

import io.reactivex.functions.Function

object AdProgressSubjectSelector : Function<Any, Any> {
    override fun apply(it: Any): Any {
        val adPlayer = it as AdPlayer
        return adPlayer.progress.behaviorSubject
    }
}
