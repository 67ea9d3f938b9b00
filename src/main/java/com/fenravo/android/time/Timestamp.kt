package com.fenravo.android.time

import android.content.Context
import com.fenravo.android.extensions.applicationLocale
import com.fenravo.android.orThrowIfDebug
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.SimpleDateFormat
import java.util.Date

/**
 * A timestamp is a [Comparable] object to hold timestamps. These timestamps are associated with
 * a time source and their timestamp only has relative meaning within this time source.
 *
 * Timestamps from different time sources cannot be compared and doing so will throw an
 * [IllegalArgumentException].
 */
abstract class Timestamp<T : Timestamp<T>>(
        val timeSource: TimeSource,
        val timestampMs: Long,
        val creator: (factoryCreatorParameter: Long) -> T
) : Comparable<T> {

    /**
     * Timestamps from different time sources have no common origin, so ordering them throws
     * IllegalArgumentException instead of returning a meaningless result.
     */
    override fun compareTo(other: T): Int {
        require(this.timeSource == other.timeSource) { "not same time source in $this and $other" }
        return timestampMs.compareTo(other.timestampMs)
    }

    /**
     * Unlike compareTo, this never throws: timestamps from different time sources are simply
     * unequal. The check accepts any Timestamp subclass.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other is Timestamp<*> -> this.timeSource == other.timeSource &&
                    this.timestampMs == other.timestampMs
            else -> false
        }
    }

    /**
     * Returns time ([Duration]) elapsed since this [Timestamp].
     */
    val elapsed: Duration
        get() = elapsedMs.milliseconds

    /**
     * Returns time ([Long]) elapsed in milliseconds since this [Timestamp].
     */
    val elapsedMs: Long
        get() = timeSource.timeMs - timestampMs

    /**
     * Returns `true` if the timestamp is in the past.
     */
    val inPast: Boolean
        get() = elapsedMs >= 0

    /**
     * Returns `true` if time elapsed has exceeded a given [duration].
     */
    fun hasElapsed(duration: Duration): Boolean = hasElapsed(duration.value)

    /**
     * Returns `true` if time elapsed has exceeded a given [milliseconds].
     */
    fun hasElapsed(milliseconds: Long): Boolean = elapsedMs >= milliseconds

    override fun hashCode(): Int {
        var result = timeSource.hashCode()
        // Folds the high 32 bits of the Long into the low 32 bits, as Long.hashCode does. It uses
        // the same two fields as equals, so equal timestamps hash alike.
        result = 31 * result + (timestampMs xor (timestampMs ushr 32)).toInt()
        return result
    }

    /**
     * Results are built through creator, so they keep the subclass type and time source. For
     * example, 1000 ms minus a 250 ms duration gives 750 ms. Long overflow wraps silently.
     */
    operator fun minus(duration: Duration): T = creator(this.timestampMs - duration.value)

    operator fun plus(duration: Duration): T = creator(this.timestampMs + duration.value)

    /**
     * Returns a [String] representation of the timestamp in milliseconds
     */
    override fun toString() = "$timestampMs"

    /**
     * Returns a [String] representation of the timestamp in a given [format]
     */
    fun toString(context: Context, format: String): String {
        // The milliseconds are read as an epoch instant. A new SimpleDateFormat is built on each
        // call because instances are not thread-safe.
        return SimpleDateFormat(format, context.applicationLocale).format(Date(this.timestampMs))
    }

    /**
     * An absolute time source is an absolute time source measure by [System.currentTimeMillis]
     */
    class AbsoluteTime private constructor(timestampMs: Long) : Timestamp<AbsoluteTime>(
            SystemCurrentTimeMillisTimeSource,
            timestampMs,
            ::AbsoluteTime
    ) {
        companion object {
            val ZERO: AbsoluteTime = AbsoluteTime(0)
            /**
             * Every input gives an instance here, including negative values.
             */
            fun create(timestampMs: Long): AbsoluteTime {
                return AbsoluteTime(timestampMs)
            }

            fun now(): AbsoluteTime {
                return AbsoluteTime(System.currentTimeMillis())
            }
        }
    }

    /**
     * A relative time source is a relative time measure by [SystemClock.elapsedRealtime]
     */
    class RelativeTime(
            timestampMs: Long
    ) : Timestamp<RelativeTime>(
            SystemClockElapsedRealTimeSource,
            timestampMs,
            ::RelativeTime
    )

    /**
     * Stores AbsoluteTime as a string of milliseconds, so "1500" maps to timestampMs 1500 and
     * back. When parsing gives no value, the current time is used instead.
     */
    class AbsoluteTimeJsonAdapter {
        @FromJson
        fun fromJson(absoluteTime: String) = absoluteTime.toLongOrNull().orThrowIfDebug("Cannot parse $absoluteTime as AbsoluteTime") { null }
                ?.let { AbsoluteTime.create(it) } ?: AbsoluteTime.now()

        @ToJson
        fun toJson(absoluteTime: AbsoluteTime) = absoluteTime.toString()
    }
}
