/*
 * Lets a Handler post a trailing Kotlin lambda, which is wrapped in a Runnable.
 */
package fi.selbenix.common.utils

import android.os.Handler

public fun Handler.postAtTime(uptimeMillis: Long, token: Any, block: () -> Unit) {
    // The platform call takes the Runnable first, then the token, then the uptime.
    postAtTime(Runnable { block() }, token, uptimeMillis)
}

public fun Handler.postDelayed(delay: Long, block: () -> Unit) {
    postDelayed(Runnable { block() }, delay)
}
