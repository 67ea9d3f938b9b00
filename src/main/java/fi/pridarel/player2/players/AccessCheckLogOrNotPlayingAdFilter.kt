/*
 * Logs that the permission access check has finished and filters stream items by the owning
 * player's current state.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.content.TAG

import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.player2.players.domain.PlayerState

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class AccessCheckLogOrNotPlayingAdFilter(
    private val owner: LocalPridarelPlayer,
    classId: Int
) : Consumer<Any>, Predicate<Any> {

	override fun accept(arg: Any) {
		DevLog.i(TAG(owner), "permission accesscheck completed")
	}

    /**
     * Lets an item through only while the owner's synchronously read state is anything but
     * PlayingAd, so items arriving during ad playback are dropped.
     */
    override fun test(arg: Any): Boolean {
		return owner.playerStateSync != PlayerState.PlayingAd
	}

}
