/*
 * Turns book and track playback callbacks into analytics events sent through AdManager. For a
 * book, each start records a start position per guid. Progress callbacks then send an "audio
 * progress" event about every 30 seconds of position and restart the window, and the end callback
 * sends whatever span remains. For a track, played time is added up per track. When it reaches 30
 * seconds, one "song played" event is sent and the track's state is dropped, so later seeks into
 * that track are ignored. Every event gets extraAttributes merged in before it is sent.
 */
package fi.selbenix.audiobooks

import fi.selbenix.ads.AdManager
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * One millisecond under 30 s, and compared with >=, so a gap of 29,999 ms already triggers an
 * event.
 */
private const val PROGRESS_EVENT_LOG_INTERVAL_MS = 30_000 - 1

class BillingAnalyticsLogger(private val adManager: AdManager) : PlayerAnalyticsEventListener {

    /**
     * Merged into every event's parameters, and replaces any built-in key with the same name.
     */
    var extraAttributes: Map<String, Any>? = null

    private val bookStates = mutableMapOf<Guid, State>()
    /**
     * Only tracks whose state is present are timed; the map is cleared whenever a track starts at
     * position 0.
     */
    private val trackStates = mutableMapOf<Guid, State>()

    //region PlayerAnalyticsEventListener

    override fun onDidStartPlayback(guid: Guid, startTime: Int) {
        Log.verbose { "time: $startTime, guid: $guid" }
        // Replaces any earlier state for this guid, so an unfinished span is dropped without an
        // event.
        bookStates[guid] = State(startTime)
    }

    override fun onDidEndPlayback(guid: Guid, endTime: Int) {
        Log.verbose { "time: $endTime, guid: $guid" }
        bookStates[guid]?.let { state ->
            if (state.hasStartTime) {
                // Example: start 10,000, end 25,000 gives 15,000 ms, which is logged as 15
                // seconds.
                logProgressEvent(guid, endTime - state.startTime)
                state.startTime = -1
            }
            bookStates.remove(guid)
        }
    }

    override fun onDidStartTrackPlayback(trackGuid: Guid, startTime: Int) {
        Log.debug { "track: $trackGuid, start time: $startTime" }

        if (startTime == 0) {
            //A new playback started from the beginning
            trackStates.clear()
            // After the clear, this track is the only one being timed.
            trackStates[trackGuid] = State(startTime, 0)
        } else {
            //Seeking to a specific point on a track that's already started.
            //If we don't have a state for this track, it means it was already played, and
            //the user seeks to an arbitrary point within that track. This is tricky since
            //we can't know how much of the track might have been played.
            if (trackStates[trackGuid] == null) {
                Log.debug { "No existing state or track already played for track: $trackGuid" }
                return
            }

            // Timing resumes from the seek point; timePlayed keeps the earlier spans.
            trackStates[trackGuid]!!.startTime = startTime
        }
    }

    override fun onDidEndTrackPlayback(trackGuid: Guid, endTime: Int) {
        Log.debug { "track: $trackGuid, time: $endTime" }
        trackStates[trackGuid]?.let { state ->

            if (state.hasStartTime) {
                // Example: timePlayed 20,000, start 5,000, end 15,000 gives 30,000, which reaches
                // the threshold.
                state.timePlayed += endTime - state.startTime
                state.startTime = -1

                checkTrackTimePlayed(state.timePlayed, trackGuid)
            }
        }
    }

    override fun onPlaybackDidProgress(guid: Guid, time: Int) {
        bookStates[guid]?.let { state ->
            if (state.hasStartTime && time >= (state.startTime + PROGRESS_EVENT_LOG_INTERVAL_MS)) {
                logProgressEvent(guid, time - state.startTime)
                state.startTime = time
            }
        }
    }

    override fun onTrackPlaybackDidProgress(trackGuid: Guid, time: Int) {
        trackStates[trackGuid]?.let { state ->
            if (state.hasStartTime) {
                // Checks the running total without storing it, so the event can fire in the middle
                // of a span.
                checkTrackTimePlayed(state.timePlayed + time - state.startTime, trackGuid)
            }
        }
    }

    //endregion

    //region Logging Events

    private fun checkTrackTimePlayed(timePlayed: Int, trackGuid: Guid) {
        if (timePlayed >= 30_000 - 1) {
            logTrackPlayedEvent(trackGuid)
            // Removing the state means one event per track until the track is started again at 0.
            trackStates.remove(trackGuid)
        }
    }

    private fun logProgressEvent(guid: Guid, duration: Int) {
        //ignore durations of 0.5 sec or less
        if (duration <= 500) return

        Log.debug { "duration: ${duration / 1000f} seconds" }
        // Rounds half up: 1,499 ms becomes 1 and 1,500 ms becomes 2.
        val roundedDuration = (duration / 1000f).roundToInt()
        val namePath = JSONArray(arrayOf("audio", "progress"))
        val parameters = JSONObject().apply {
            put("guid", guid.toString())
            put("seconds", roundedDuration)
        }
        sendAnalyticsEvent(parameters, namePath)
    }

    private fun logTrackPlayedEvent(guid: Guid) {
        Log.debug { "" }
        val namePath = JSONArray(arrayOf("song", "played"))
        val parameters = JSONObject().apply {
            put("guid", guid.toString())
        }
        sendAnalyticsEvent(parameters, namePath)
    }

    private fun sendAnalyticsEvent(parameters: JSONObject, namePath: JSONArray) {
        extraAttributes?.let {
            for (key in it.keys) {
                parameters.put(key, it[key])
            }
        }
        adManager.addAnalyticsEvent("book", namePath, parameters)
    }

    /**
     * A startTime of -1 means no span is open; timePlayed starts at 0 unless a time other than -1
     * is given.
     */
    private class State constructor(var startTime: Int, time: Int = -1) {
        var timePlayed = 0

        val hasStartTime: Boolean
            get() = startTime != -1

        init {
            if (time != -1) {
                this.timePlayed = time
            }
        }

    }

    //endregion
}
