package fi.pridarel.player2.players

import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.player2.analytics.types.LogEventDistributor
import fi.pridarel.player2.players.businesslogic.PridarelPlayerErrorEvent

import io.reactivex.functions.Consumer

/**
 * classId picks the behaviour: 0 forwards a LogEventDistributor, any other value treats the input
 * as a Throwable.
 */
class PlayerEventConsumer(
    private val player: LocalPridarelPlayer,
    private val classId: Int
) : Consumer<Any> {
    override fun accept(it: Any) {
        when (classId) {
            // Forwards the distributor to video analytics
            0 -> {
                val event = it as LogEventDistributor
                player.videoAnalyticsManager.logEventDistributor.onNext(event)
            }
            // Reports a failed midroll check as a non-fatal error
            else -> {
                val error = it as Throwable
                // The Throwable goes with the non-fatal event.
                player.addErrorEvent(
                    PridarelPlayerErrorEvent(
                        PlayerErrorEvent.Type.NonFatal,
                        "Midrollcheck trigger set failed",
                        error
                    )
                )
            }
        }
    }
}
