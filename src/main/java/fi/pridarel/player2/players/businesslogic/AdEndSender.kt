/*
 * Sends the ad's ended event to the PRIDAREL sender from an analytics context. As a predicate, it
 * passes only START and END seek-bar types.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.player2.analytics.types.ContextType
import fi.pridarel.player2.data.SeekBarState

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

object AdEndSender : Consumer<Any>, Predicate<Any> {
    override fun accept(t: Any) {
        val context = t as VideoAnalyticsManager.AnalyticsContext
        val playerStatus = context.playerStatus
        val eventDistributor = context.eventDistributor
        val ad = playerStatus.ad
        // A null or invalid ad sends nothing and also skips the playing-time accumulation.
        if (ad?.isValid == true) {
            eventDistributor.accumulatePlayingTime(playerStatus)
            val vars = eventDistributor.buildClipVariables(playerStatus)
            // The !! throws if no PRIDAREL sender is registered.
            eventDistributor.typeSenders[ContextType.PRIDAREL]!!.sendLogEvent(
                ad.type.endedEvent,
                vars,
                mapOf()
            )
        }
    }

    override fun test(t: Any): Boolean {
        val type = t as SeekBarState.Type
        return type == SeekBarState.Type.START || type == SeekBarState.Type.END
    }
}
