/*
 * Sends SLEEP_TIMER_ENABLED to the PRIDAREL sender from a (Number, AnalyticsContext) pair, with
 * the sleep time added to the clip variables. As a predicate, it passes only END seek-bar states.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.player2.analytics.types.ContextType
import fi.pridarel.player2.analytics.types.LogEventType
import fi.pridarel.player2.data.SeekBarState

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

import java.util.HashMap

object SleepTimerSender : Consumer<Any>, Predicate<Any> {
    override fun accept(t: Any) {
        val (first, second) = t as Pair<Number, VideoAnalyticsManager.AnalyticsContext>
        // toInt truncates, so a sleep time of 15.9 is sent as 15.
        val sleepTimeValue = first.toInt()
        val eventDistributor = second.eventDistributor
        val playerStatus = second.playerStatus
        eventDistributor.accumulatePlayingTime(playerStatus)
        DevLog.d("LogEventDistributor", "sleep timer: $sleepTimeValue")
        val vars = eventDistributor.buildClipVariables(playerStatus)
        // The built variables are cast to HashMap so the sleeptime entry can be added; any other
        // map type throws ClassCastException.
        val sleepTimeString = "$sleepTimeValue"
        (vars as HashMap<String, String>)["sleeptime"] = sleepTimeString
        // Sent only to the PRIDAREL sender; the !! throws if none is registered.
        eventDistributor.typeSenders[ContextType.PRIDAREL]!!.sendLogEvent(
            LogEventType.SLEEP_TIMER_ENABLED,
            vars,
            mapOf()
        )
    }

    override fun test(t: Any): Boolean {
        val seekBarState = t as SeekBarState
        return seekBarState.type == SeekBarState.Type.END
    }

}
