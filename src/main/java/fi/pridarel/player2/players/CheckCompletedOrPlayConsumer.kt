/*
 * Runs one of two side effects on a LocalPridarelPlayer and ignores the incoming value: classId 0
 * calls TAG, and any other id switches the player to content playback.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.content.TAG

import fi.pridarel.player2.players.domain.PlayerState

import io.reactivex.functions.Consumer

class CheckCompletedOrPlayConsumer(
    @JvmField val receiver: LocalPridarelPlayer,
    @JvmField val classId: Int
) : Consumer<Any> {

    override fun accept(o: Any) {
        when (classId) {
            0 -> {
                // Geoblock access check completed
                TAG(receiver)
            }
            else -> {
                receiver.changeState(PlayerState.PlayingContent)
            }
        }
    }
}
