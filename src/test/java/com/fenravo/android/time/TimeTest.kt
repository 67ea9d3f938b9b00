/*
 * Checks Duration parsing from text and from JSON, and AbsoluteTime arithmetic, comparison and
 * JSON, all through one Moshi instance.
 */
package com.fenravo.android.time

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Durations as remote config and JSON write them; timestamps as the scheduled tasks compare them. */
class TimeTest {

    /**
     * Both adapters are registered, so Moshi can read and write Duration and AbsoluteTime as
     * strings.
     */
    private val moshi = Moshi.Builder().add(DurationJsonAdapter()).add(Timestamp.AbsoluteTimeJsonAdapter()).build()

    @Test
    fun durationsParseFromConfigTextAndJson() {
        assertEquals(5.minutes, Duration.parse("5 minutes"))
        // Spaces are trimmed and the unit's case is ignored: 2 × 86,400,000 ms gives 172,800,000.
        assertEquals(172_800_000L, Duration.parse(" 2 DAYS ")?.value)
        assertEquals(Duration.ZERO, Duration.parse("0"))
        // A number needs a known unit word; only 0 may stand alone.
        assertNull(Duration.parse("5"))
        assertNull(Duration.parse("5 fortnights"))
        assertNull(Duration.parse("five minutes"))

        val adapter = moshi.adapter(Duration::class.java)
        // The JSON form holds milliseconds and a unit name, so 90 s is written as 90000.
        assertEquals("\"90000 MILLISECONDS\"", adapter.toJson(90.seconds))
        assertEquals(90.seconds, adapter.fromJson(adapter.toJson(90.seconds)))
        // Unreadable JSON gives Duration.MAX rather than an error.
        assertEquals(Duration.MAX, adapter.fromJson("\"soon\""))
    }

    @Test
    fun timestampsCompareWithinTheirTimeSource() {
        val at = Timestamp.AbsoluteTime.create(1000)
        assertEquals(Timestamp.AbsoluteTime.create(750), at - 250.milliseconds)
        assertTrue(at < at + 1.milliseconds)
        assertFalse(at.equals(Timestamp.RelativeTime(1000)))

        val minuteAgo = Timestamp.AbsoluteTime.now() - 1.minutes
        assertTrue(minuteAgo.hasElapsed(59.seconds))
        assertFalse(minuteAgo.hasElapsed(2.minutes))
        assertFalse((Timestamp.AbsoluteTime.now() + 1.hours).inPast)

        val adapter = moshi.adapter(Timestamp.AbsoluteTime::class.java)
        assertEquals("\"1000\"", adapter.toJson(at))
        assertEquals(at, adapter.fromJson("\"1000\""))
    }

    @Test
    fun unreadableAbsoluteTimeFallsBackToNow() {
        val before = Timestamp.AbsoluteTime.now()
        // An empty string reads as now, so the result is never earlier than a time taken just
        // before.
        assertFalse(moshi.adapter(Timestamp.AbsoluteTime::class.java).fromJson("\"\"")!! < before)
    }
}
