package fi.fenravo.snap.launch

import android.os.SystemClock
import com.fenravo.android.time.Duration
import com.fenravo.android.time.Timestamp
import com.fenravo.android.time.seconds
import fi.hs.android.common.api.analytics.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}
/**
 * Serves as both the tick delay and the step for reported elapsed time.
 */
val ANALYTICS_INTERVAL = 5.seconds

/**
 * Wraps the execution of the [block] function and adds analytics and logging.
 * This function calls the block and automatically starts to send analytics events in parallel to the
 * call every [ANALYTICS_INTERVAL] until the function returns or the coroutine executing this
 * function is cancelled.
 *
 * The analytics events are sent with
 * action: "launch-activity-task-[id]"
 * label: "[seconds passed]"
 *
 * The logger also receives different messages after every [ANALYTICS_INTERVAL] with the same
 * [id] and number of seconds passed.
 *
 * If the block did not finish under [ANALYTICS_INTERVAL] there is a last analytics event
 * after the finishing of the block, signifying the completion of the block.
 * This is done with
 * action: "launch-activity-task-[id]"
 * label: "success after [seconds passed]"
 *
 * @param block The block of code to be executed. Needs to be suspending function. Can take as long as it wants.
 * @param analytics Analytics to be used for the sending of analytics events.
 * @param id Used to customize the name of the analytics action as well as the logger message
 */
suspend fun <T> withTimeoutAndAnalytics(
    block: suspend CoroutineScope.() -> T,
    analytics: Analytics,
    id: String
): T = coroutineScope {
    // Monotonic clock, so changes to the device's wall clock do not skew the measurement.
    val start = Timestamp.RelativeTime(SystemClock.elapsedRealtime())
    // Child of coroutineScope, which will not return until this infinite loop is cancelled.
    val progressTicker = launch {
        var secondsPassed = 1

        while (true) {
            // The task includes one delay after initialzation to avoid the analytics event
            // to be sent right after something started
            delay(ANALYTICS_INTERVAL.value)
            // Derived from the tick count, not measured time, so the third tick reports 15
            // seconds.
            val current = ANALYTICS_INTERVAL.value * secondsPassed
            val elapsedTimeSecString = Duration(current).toSecondsString()

            logger.debug { "Has been Waiting $id task for $elapsedTimeSecString" }
            analytics.sendEvent(
                action = "launch-activity-task-$id",
                label = elapsedTimeSecString,
                category = "internals"
            )
            secondsPassed += 1
        }
    }

    // If block throws, the scope cancels the ticker and rethrows, so no success event is sent.
    val result = block()

    progressTicker.cancel()

    logger.debug { "Launch task $id took ${start.elapsed.value}ms" }

    // Only reported when the ticker could already have fired, so short tasks send no analytics.
    if (start.hasElapsed(ANALYTICS_INTERVAL)) {
        analytics.sendEvent(
            action = "launch-activity-task-$id",
            label = "success after ${start.elapsed.toSecondsString()}",
            category = "internals"
        )
    }

    result
}
