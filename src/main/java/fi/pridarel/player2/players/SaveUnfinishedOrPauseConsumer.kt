/*
 * Sends an emitted value to the owning player, choosing by classId either to save an unfinished
 * position or to pause content.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.businesslogic.UnfinishedPosition
import fi.pridarel.player2.players.domain.PlayerState

import io.reactivex.functions.Consumer

class SaveUnfinishedOrPauseConsumer(
    private val owner: LocalPridarelPlayer,
    private val classId: Int
) : Consumer<Any> {

	override fun accept(arg: Any) {
		// With 0 the value must be an UnfinishedPosition. Any other id ignores it and moves the
		// player to PausedContent.
		when (classId) {
			0 -> owner.saveUnfinished(arg as UnfinishedPosition)
			else -> owner.changeState(PlayerState.PausedContent)
		}
	}

}
