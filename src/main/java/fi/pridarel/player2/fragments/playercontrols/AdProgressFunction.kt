/*
 * Maps a player to its currentAdProgress value, returned as Any, for use as an Rx mapping
 * function.
 */
package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.player2.players.domain.PridarelPlayer
import io.reactivex.functions.Function

internal object AdProgressFunction : Function<PridarelPlayer, Any> {
    override fun apply(player: PridarelPlayer): Any {
        return player.currentAdProgress
    }
}
