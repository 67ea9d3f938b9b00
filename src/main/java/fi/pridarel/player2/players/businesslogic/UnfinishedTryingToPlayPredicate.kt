/*
 * Passes only PlayerStates contained in PlayerStates.tryingToPlay, the same test as
 * UnfinishedTryingToPlayFunction; the tick filter for other content uses it.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates

import io.reactivex.functions.Predicate

object UnfinishedTryingToPlayPredicate : Predicate<Any> {
    override fun test(t: Any): Boolean {
        val state: PlayerState = (t as PlayerState)
        return (PlayerStates.tryingToPlay).contains(state)
    }
}
