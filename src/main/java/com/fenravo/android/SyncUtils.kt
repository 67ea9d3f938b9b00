/*
 * Runs body on the calling thread, wrapped in logger.time with tag, then blocks up to timeout for
 * done; the returned result is Completed if done was called in time, else Timeout.
 */
package com.fenravo.android

import com.fenravo.android.extensions.time
import com.fenravo.android.time.Duration
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

fun SyncContext<Unit>.done() {
    done(Unit)
}

fun <T> sync(tag: String, timeout: Duration, body: SyncContext<T>.() -> Unit): SyncResult<T> {
    val block: SyncContext<T>.() -> Unit = {
        logger.time(tag) { body() }
    }
    val context = SyncContext<T>()
    context.block()
    // Waits until done() is called; on timeout the result stays Timeout.
    context.latch.await(timeout.value, timeout.timeUnit)
    return context.result
}
