/*
 * Holds a span of time as a millisecond count and offers conversion from other TimeUnits, parsing
 * of text such as "5 SECONDS", ordering, addition and equality by value. Extension properties and
 * the hoursOf-style functions build instances from Int and Long amounts.
 */
package com.fenravo.android.time

import java.util.Locale
import java.util.concurrent.TimeUnit

class Duration(val value: Long) : Comparable<Duration> {

    companion object {
        val ZERO = Duration(0L)
        val MAX = Duration(Long.MAX_VALUE)

        val SPLITTER = "\\s".toRegex()

        fun millis(value: Long) = Duration(value)

        /**
         * The input is trimmed and uppercased, so "5 seconds" matches TimeUnit.SECONDS. Text made
         * only of zeros, such as "000", gives ZERO without a unit. Anything else needs exactly two
         * whitespace-separated tokens, or the result is null.
         */
        fun parse(string: String): Duration? {
            val s = string.trim().uppercase(Locale.US)
            if (s.all { it == '0' }) return ZERO
            val values = SPLITTER.split(s).filter(String::isNotBlank)
            return if (values.size != 2) null
            else try {
                Duration(values[0].toLong(), TimeUnit.valueOf(values[1]))
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }

    /**
     * This is always MILLISECONDS, so value is read as milliseconds. toSeconds truncates, so 1999
     * gives 1.
     */
    val timeUnit = TimeUnit.MILLISECONDS
    val toSeconds: Long get() = timeUnit.toSeconds(value)

    fun toHoursString(): String = "${timeUnit.toHours(value)}h"

    fun toSecondsString(): String = "${toSeconds}s"

    override fun toString(): String = "${value}ms"

    operator fun plus(other: Duration): Duration = Duration(value + other.value)

    override fun compareTo(other: Duration): Int = value.compareTo(other.value)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Duration) return false
        return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()
}

/**
 * TimeUnit.toMillis saturates at Long.MAX_VALUE or Long.MIN_VALUE on overflow. For example, 2
 * MINUTES becomes 120000 ms.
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
