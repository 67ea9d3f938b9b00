/*
 * Sends the video start event once per distributor. The first call whose distributor has
 * videoStarted unset sets the flag, resets the accumulated-time record and sends VIDEO_AUTOSTART
 * or VIDEO_START. Later calls do nothing.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.player2.analytics.types.ContextType
import fi.pridarel.player2.analytics.types.LogEventType
import io.reactivex.functions.Consumer

fun VideoStartedConsumer() = Consumer<Any> { obj: Any ->

    obj as VideoAnalyticsManager.AnalyticsContext
    val playerStatus = obj.playerStatus
    val eventDistributor = obj.eventDistributor

    // The flag is set before anything else, so a repeat call with the same distributor is a no-op.
    if (!eventDistributor.videoStarted) {
        eventDistributor.videoStarted = true

        // Reset time
        val videoAccumulatedTime = eventDistributor.videoAccumulatedTime
        DevLog.d("VideoAccumulatedTime", "reset")
        videoAccumulatedTime.latestMainContentPosition = 0L
        videoAccumulatedTime.latestAccumulatedTimestamp = System.currentTimeMillis()
        videoAccumulatedTime.accumulatedPlayingTimeInMillis = 0L
        videoAccumulatedTime.contentPlaying = false

        // autostart is compared with true, so a null value counts as a manual start.
        val eventType = if (playerStatus.loadContext.autostart == true) LogEventType.VIDEO_AUTOSTART else LogEventType.VIDEO_START
        eventDistributor.typeSenders[ContextType.PRIDAREL]!!
                .sendLogEvent(eventType, eventDistributor.buildClipVariables(playerStatus), emptyMap())
    }
}
