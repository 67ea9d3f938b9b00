package com.fenravo.android.extensions

import com.fenravo.android.time.Timestamp

private class TimedTaskMessage(
    private val tag: String,
    private val start: Timestamp.RelativeTime
) : Function1<Any?, String> {

    /**
     * The argument is ignored; elapsed time is read when invoked, not constructed.
     */
    override fun invoke(p1: Any?): String {
        return "Timed task [$tag] took ${start.elapsedMs}ms"
    }
}
