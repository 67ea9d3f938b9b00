package com.fenravo.android.time

import java.util.concurrent.TimeUnit

/**
 * e.g. 2 DAYS gives 172800000 ms; TimeUnit.toMillis saturates at the Long limits on overflow.
 */
fun Duration(value: Long, timeUnit: TimeUnit): Duration =
    Duration(timeUnit.toMillis(value))
// Time conversion functions


inline val Int.milliseconds: Duration get() = toLong().milliseconds
inline val Long.milliseconds: Duration get() = Duration(this, TimeUnit.MILLISECONDS)
inline val Int.seconds: Duration get() = Duration(toLong(), TimeUnit.SECONDS)
inline val Int.minutes: Duration get() = Duration(toLong(), TimeUnit.MINUTES)
inline val Int.hours: Duration get() = toLong().hours
inline val Long.hours: Duration get() = Duration(this, TimeUnit.HOURS)
inline val Int.days: Duration get() = Duration(toLong(), TimeUnit.DAYS)

@JvmName("hoursOf") fun Int.getHours(): Duration = hours
@JvmName("hoursOf") fun Long.getHours(): Duration = hours
@JvmName("minutesOf") fun Int.getMinutes(): Duration = minutes
@JvmName("secondsOf") fun Int.getSeconds(): Duration = seconds
@JvmName("daysOf") fun Int.getDays(): Duration = days
