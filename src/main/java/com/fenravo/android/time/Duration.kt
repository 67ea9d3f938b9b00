package com.fenravo.android.time

import java.util.Locale
import java.util.concurrent.TimeUnit

class Duration(val value: Long) : Comparable<Duration> {

    companion object {
        val ZERO = Duration(0L)
        val MAX = Duration(Long.MAX_VALUE)

        val SPLITTER = "\\s".toRegex()

        fun millis(value: Long) = Duration(value)

        fun parse(string: String): Duration? {
            val s = string.trim().uppercase(Locale.US)
            // Also catches blank input, since all() is true for an empty string, so blank parses
            // to ZERO.
            if (s.all { it == '0' }) return ZERO
            val values = SPLITTER.split(s).filter(String::isNotBlank)
            // Expects exactly "<number> <UNIT>", e.g. "5 minutes" becomes 300000 ms.
            return if (values.size != 2) null
            else try {
                Duration(values[0].toLong(), TimeUnit.valueOf(values[1]))
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }

    /**
     * Values are always held in milliseconds.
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
