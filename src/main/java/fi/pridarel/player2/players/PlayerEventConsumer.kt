package fi.pridarel.player2.players

import fi.pridarel.player2.players.content.TAG
import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.player2.analytics.types.LogEventDistributor
import fi.pridarel.player2.players.businesslogic.PridarelPlayerErrorEvent

import io.reactivex.functions.Consumer

/**
 * classId picks the behaviour: 0 forwards a LogEventDistributor, 2 reports a failed progress save,
 * 3 records a midroll trigger point, any other value treats the input as a Throwable.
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
            2 -> player.addErrorEvent(PridarelPlayerErrorEvent(PlayerErrorEvent.Type.NonFatal, "Failed to save unfinished progress", it as Throwable))
            3 -> {
                it as Int
                // -1 means unset, so only the first point is kept.
                if (player.midrollTriggerPoint == -1) {
                    player.midrollTriggerPoint = it
                    // resolves the log tag; nothing is logged
                    TAG(player)
                }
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
