/*
 * Sends CONTENT_START to the PRIDAREL sender from an analytics context, numbering a new clip when
 * no videoId is set. As a predicate, it passes ads that are valid and not sponsored.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.player2.analytics.types.ContextType
import fi.pridarel.player2.analytics.types.LogEventType
import fi.pridarel.player2.data.Ad

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

import java.util.HashMap

object ContentStartSender : Consumer<Any>, Predicate<Any> {
    override fun accept(t: Any) {
        val context = t as VideoAnalyticsManager.AnalyticsContext
        val playerStatus = context.playerStatus
        val eventDistributor = context.eventDistributor
        eventDistributor.videoAccumulatedTime.updateTimer(true)
        val vars = HashMap(eventDistributor.passthroughVariables)
        // With a null videoId, clip is incremented and copied into videoId, so clip 2 gives
        // videoId 3. A set videoId is kept and logged as a start after ads.
        if (eventDistributor.videoId == null) {
            DevLog.d("LogEventDistributor", "real contentStart")
            eventDistributor.clip++
            eventDistributor.videoId = eventDistributor.clip
        } else {
            DevLog.d("LogEventDistributor", "contentStart after ads")
        }
        // Clip variables overwrite any passthrough entries that have the same key.
        vars.putAll(eventDistributor.buildClipVariables(playerStatus))
        eventDistributor.typeSenders[ContextType.PRIDAREL]!!.sendLogEvent(
            LogEventType.CONTENT_START,
            vars,
            mapOf()
        )
    }

    override fun test(t: Any): Boolean {
        val ad = t as Ad
        return ad.isValid && (!ad.sponsored)
    }
}
