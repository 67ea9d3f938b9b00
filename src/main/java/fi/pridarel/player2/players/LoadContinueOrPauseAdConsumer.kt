/*
 * Routes an emitted value to one of three actions on the owning player, chosen by the classId
 * given at construction.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.content.ContentPlayer
import fi.pridarel.player2.players.domain.LoadContext
import fi.pridarel.player2.players.domain.PlayerState

import io.reactivex.functions.Consumer

class LoadContinueOrPauseAdConsumer(
    private val owner: LocalPridarelPlayer,
    private val classId: Int
) : Consumer<Any> {

	override fun accept(arg: Any) {
		// With 0 the value goes to loadContentEvents. With 1 it must be a Pair whose first element
		// is a ContentPlayer. Any other id ignores the value and pauses the ad.
		when (classId) {
			0 -> owner.loadContentEvents.onNext(arg as LoadContext)
			1 -> owner.continuePlayback(
			    ((arg as Pair<*, *>).first as ContentPlayer),
			    false
			)
			else -> owner.changeState(PlayerState.PausedAd)
		}
	}

}
