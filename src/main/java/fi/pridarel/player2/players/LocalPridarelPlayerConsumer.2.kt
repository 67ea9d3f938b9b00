package fi.pridarel.player2.players

import com.amazonaws.mobile.config.AWSConfiguration

import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.players.domain.PlayerState

import io.reactivex.functions.Consumer

/**
 * classId selects the behaviour. 0 forwards error events, and any other id treats the item as an
 * Ad.
 */
class LocalPridarelPlayerConsumer(private val player: LocalPridarelPlayer, private val classId: Int) : Consumer<Any> {

    override fun accept(t: Any) {
        when(classId) {
            0 -> {
                val error = t as PlayerErrorEvent
                AWSConfiguration.TAG(player)
                player.addErrorEvent(error)
            }
            else -> {
                // Only the cast is checked. A wrong type throws ClassCastException.
                t as Ad
                player.changeState(PlayerState.BufferingAd)
            }
        }
    }
}
