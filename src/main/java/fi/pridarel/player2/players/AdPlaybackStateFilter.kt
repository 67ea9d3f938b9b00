/*
 * Predicate that passes player states outside PlayerStates.adPlayback and also rejects NotLoaded,
 * so only loaded states that aren't ad states get through.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates
import io.reactivex.functions.Predicate

object AdPlaybackStateFilter : Predicate<Any> {
    override fun test(state: Any): Boolean = (state as PlayerState).let {
        !PlayerStates.adPlayback.contains(it) && it != PlayerState.NotLoaded
    }
}
