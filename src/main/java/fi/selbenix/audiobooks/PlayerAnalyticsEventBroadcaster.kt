/*
 * Reports playback analytics as in-process broadcasts through LocalBroadcastManager, with one
 * Intent action per event. Each public send method logs and then calls the private sendBroadcast,
 * which always attaches the album guid from the constructor and the position. It adds the track
 * guid only for track-level events. Album-level events never carry a track guid, and track-level
 * events are dropped with a warning when the track guid is null, so every track-action intent that
 * is sent has that extra.
 */
package fi.selbenix.audiobooks

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import fi.selbenix.common.Log

internal class PlayerAnalyticsEventBroadcaster(
    context: Context,
    private val guidString: String
) {
    private val localBroadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(context)

    /**
     * The time value goes under the position extra for every action, whether it is a start,
     * progress or end time.
     */
    private fun sendBroadcast(time: Int, trackGuid: String?, action: String) {
        val intent = Intent(action)

        intent.putExtra("fi.selbenix.audiobooks.PlayerAnalyticsEventReceiver.guid", guidString)
        if (trackGuid != null) {
            intent.putExtra("fi.selbenix.audiobooks.PlayerAnalyticsEventReceiver.trackGuid", trackGuid)
        }
        intent.putExtra("fi.selbenix.audiobooks.PlayerAnalyticsEventReceiver.position", time)

        localBroadcastManager.sendBroadcast(intent)
    }

    fun sendPlaybackEnded(endTime: Int) {
        Log.debug { "End time: $endTime" }
        sendBroadcast(endTime, null, "fi.selbenix.audiobooks.PlayerAnalyticsEventReceiver.playbackEndedEvent")
    }

    fun sendPlaybackProgress(position: Int) {
        Log.verbose { "Position: $position" }
        sendBroadcast(position, null, "fi.selbenix.audiobooks.PlayerAnalyticsEventReceiver.playbackProgressEvent")
    }

    fun sendPlaybackStarted(startTime: Int) {
        Log.debug { "Start time: $startTime" }
        sendBroadcast(startTime, null, "fi.selbenix.audiobooks.PlayerAnalyticsEventReceiver.playbackStartedEvent")
    }

    fun sendTrackPlaybackEnded(trackGuid: String?, endTime: Int) {
        // Returning here means no broadcast is sent at all, not one that simply lacks the track
        // extra.
        if (trackGuid == null) {
            Log.warn { "No track GUID for album: $guidString" }
            return
        }
        Log.debug { "End time: $endTime" }
        sendBroadcast(endTime, trackGuid, "fi.selbenix.audiobooks.PlayerAnalyticsEventReceiver.trackPlaybackEndedEvent")
    }

    fun sendTrackPlaybackProgress(trackGuid: String?, position: Int) {
        if (trackGuid == null) {
            Log.warn { "No track GUID for album: $guidString" }
            return
        }
        Log.verbose { "Position: $position" }
        sendBroadcast(position, trackGuid, "fi.selbenix.audiobooks.PlayerAnalyticsEventReceiver.trackPlaybackProgressEvent")
    }

    fun sendTrackPlaybackStarted(trackGuid: String?, startTime: Int) {
        if (trackGuid == null) {
            Log.warn { "No track GUID for album: $guidString" }
            return
        }
        Log.debug { "Start time: $startTime" }
        sendBroadcast(startTime, trackGuid, "fi.selbenix.audiobooks.PlayerAnalyticsEventReceiver.trackPlaybackStartedEvent")
    }
}
