package fi.pridarel.googlecast.service

import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates

import io.reactivex.functions.Function

/**
 * Maps the player state to a category, which will be a
 * - 0 for a player that is not loaded
 * - 1 for a loading state
 * - 2 for trying to play
 * - 3 for anything else
 */
object PlayerStateCategoryMapper: Function<PlayerState, Int> {
    /**
     * NotLoaded is checked first, so it maps to 0 even if the loading or tryingToPlay sets contain
     * it.
     */
    override fun apply(state: PlayerState): Int {
        return if (state == PlayerState.NotLoaded)
            0
        else if (PlayerStates.loading.contains(state))
            1
        else if (PlayerStates.tryingToPlay.contains(state))
            2
        else
            3
    }
}
