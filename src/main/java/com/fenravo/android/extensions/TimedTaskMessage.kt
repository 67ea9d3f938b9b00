/*
 * Times a block and logs the duration at debug level.
 */
package com.fenravo.android.extensions

import android.os.SystemClock
import com.fenravo.android.time.Timestamp
import mu.KLogger

private class TimedTaskMessage(
    private val tag: String,
    private val start: Timestamp.RelativeTime
) : Function1<Any?, String> {

    override fun invoke(value: Any?): String {
        return "Timed task [$tag] took ${start.elapsedMs}ms"
    }
}

/** Runs [body] and logs at debug level how long it took. */
fun <T> KLogger.time(tag: String, body: () -> T): T {
    // The start is captured before body runs.
    val message = TimedTaskMessage(tag, Timestamp.RelativeTime(SystemClock.elapsedRealtime()))
    // The message is built, and elapsed time read, only if debug is enabled, after body returns.
    return body().also { debug { message(it) } }
}
