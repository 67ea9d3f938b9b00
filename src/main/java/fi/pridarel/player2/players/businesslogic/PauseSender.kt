/*
 * Sends PAUSE to every registered type sender from an analytics context, after accumulating
 * playing time. As a predicate, it passes only Progress values whose live flag is set.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.player2.analytics.types.LogEventType
import fi.pridarel.player2.analytics.types.TypeSender
import fi.pridarel.player2.data.Progress

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

object PauseSender : Consumer<Any>, Predicate<Any> {
    override fun accept(t: Any) {
        val context = t as VideoAnalyticsManager.AnalyticsContext
        val playerStatus = context.playerStatus
        val eventDistributor = context.eventDistributor
        eventDistributor.accumulatePlayingTime(playerStatus)
        val vars = eventDistributor.buildClipVariables(playerStatus)
        // Unlike the ad and content senders, this loops over all senders, so an empty map sends
        // nothing.
        for (sender: TypeSender in eventDistributor.typeSenders.values) {
            sender.sendLogEvent(LogEventType.PAUSE, vars, mapOf())
        }
    }

    override fun test(t: Any): Boolean {
        val progress = t as Progress
        return progress.live
    }
}
