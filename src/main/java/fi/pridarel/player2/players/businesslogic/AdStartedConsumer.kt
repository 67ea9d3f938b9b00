/*
 * Records an ad start for analytics. It takes an AnalyticsContext, updates the distributor's
 * counters, accumulates playing time and sends the ad type's started event through the PRIDAREL
 * sender.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.player2.analytics.types.ContextType
import fi.pridarel.player2.data.Ad
import io.reactivex.functions.Consumer

fun AdStartedConsumer() = Consumer<Any> { obj: Any ->
    obj as VideoAnalyticsManager.AnalyticsContext

    val playerStatus = obj.playerStatus
    val eventDistributor = obj.eventDistributor

    val status = playerStatus.ad?:return@Consumer
    if (!status.isValid()) { return@Consumer }
    val ad = playerStatus.ad?:return@Consumer
    eventDistributor.clip++
    if (ad.type == Ad.AdType.midroll && ad.adPosition == 1) {
        eventDistributor.currentBreak++
    }
    eventDistributor.accumulatePlayingTime(playerStatus)
    eventDistributor.typeSenders[ContextType.PRIDAREL]!!
            .sendLogEvent(ad.type.startedEvent, eventDistributor.buildClipVariables(playerStatus), emptyMap())
}
