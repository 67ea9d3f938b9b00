/*
 * True only when the player state is in the given seekable set and the duration is positive. A
 * duration of 0 gives false.
 */
package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.player2.players.domain.PlayerState
import io.reactivex.functions.BiFunction
import java.util.EnumSet

internal class SeekableStateCombiner(private val seekableStates: EnumSet<PlayerState>) : BiFunction<PlayerState, @JvmSuppressWildcards Int, Boolean?> {
    override fun apply(t1: PlayerState, t2: Int): Boolean {
        return seekableStates.contains(t1) && t2 > 0
    }
}
