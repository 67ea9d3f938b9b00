/*
 * Maps a player to its isContentAtEndCredits flag, boxed as Any, for use in Rx mapping.
 */
package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.player2.players.domain.PridarelPlayer
import io.reactivex.functions.Function

internal object ContentAtEndCreditsFunction : Function<PridarelPlayer, Any> {
    override fun apply(player: PridarelPlayer): Any {
        return player.isContentAtEndCredits
    }
}
