package com.fenravo.android.time

import android.os.SystemClock

/** A clock; timestamps taken from one source can only be compared with each other. */
interface TimeSource {
    val timeMs: Long
}

/** Wall-clock time, [System.currentTimeMillis]. */
object SystemCurrentTimeMillisTimeSource : TimeSource {
    override val timeMs: Long get() = System.currentTimeMillis()
}

/** Time since boot, [SystemClock.elapsedRealtime]. */
object SystemClockElapsedRealTimeSource : TimeSource {
    override val timeMs: Long get() = SystemClock.elapsedRealtime()
}
