/*
 * Holds the heartbeat schedule: a list of gaps between the first heartbeats, the gap used after
 * them, and per-media-type replacements for that gap. Instances compare and hash by value over all
 * three fields, so two specs parsed from the same JSON are equal.
 */
package fi.pridarel.player2.analytics.implementation.json

import fi.pridarel.core.gatling.data.MediaXml

class HeartBeatSpec(
        val initialIntervals: List<Long>,
        val defaultInterval: Long,
        val overrideDefaults: Map<MediaXml.MediaType, Long>) {

    companion object {
        /**
         * Fallback used by the parser: six gaps of 5 then three of 10 add up to 60, matching the
         * default gap, with no media-type overrides.
         */
        val default = HeartBeatSpec(listOf(5L, 5L, 5L, 5L, 5L, 5L, 10L, 10L, 10L), 60L, HashMap<MediaXml.MediaType, Long>())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is HeartBeatSpec)
            return false
        if (initialIntervals != other.initialIntervals)
            return false
        if (defaultInterval != other.defaultInterval)
            return false
        if (overrideDefaults != other.overrideDefaults)
            return false
        return true
    }

    override fun hashCode(): Int {
        var result = initialIntervals.hashCode()
        result = 31 * result + defaultInterval.hashCode()
        result = 31 * result + overrideDefaults.hashCode()
        return result
    }

    override fun toString(): String = "HeartBeatSpec(initialIntervals=$initialIntervals, defaultInterval=$defaultInterval, overrideDefaults=$overrideDefaults)"

}
