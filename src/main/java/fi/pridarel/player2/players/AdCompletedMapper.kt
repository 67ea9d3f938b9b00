/*
 * One Function class serves two mappings, chosen by which companion instance is called. One reads
 * adCompleted from an AdPlayer, and the other tells whether a PlayerState lies outside
 * PlayerStates.playing.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.ad.AdPlayer
import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates
import io.reactivex.functions.Function

class AdCompletedMapper private constructor() : Function<Any, Any> {
    companion object {
        val adCompletedMapper = AdCompletedMapper()
        val notPlayingMapper = AdCompletedMapper()
    }

    /**
     * The branch is picked by comparing this with each companion instance, and since equals isn't
     * overridden, identity decides.
     */
    override fun apply(o: Any) = when (this) {
        adCompletedMapper -> (o as AdPlayer).adCompleted
        // Gives true for any state not in the playing set.
        notPlayingMapper -> (o as PlayerState).let { !PlayerStates.playing.contains(it) }
        else -> Unit
    }
}
