/*
 * Registers itself on construction for six action names under one prefix and maps each received
 * intent to the matching listener method. Extras are parsed on the delivering thread, and only the
 * call to the listener is deferred. An intent without a guid extra is logged and dropped, even for
 * track events, and a missing position extra becomes 0.
 */
package fi.selbenix.audiobooks

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import java.util.concurrent.Executor

/**
 * Both action names and extra keys start with this prefix, so the action for ended playback is
 * PREFIX + "playbackEndedEvent".
 */
private const val PREFIX = "fi.selbenix.audiobooks.PlayerAnalyticsEventReceiver."

/**
 * Receives the local broadcasts of PlayerAnalyticsEventBroadcaster and hands them to the listener
 * on the given executor. Track events are dropped when they carry no track guid.
 */
internal class PlayerAnalyticsEventReceiver(
    context: Context,
    private val executor: Executor,
    private val listener: PlayerAnalyticsEventListener
) : BroadcastReceiver() {
    init {
        val filter = IntentFilter()
        listOf(
            "playbackStartedEvent", "playbackEndedEvent", "playbackProgressEvent",
            "trackPlaybackStartedEvent", "trackPlaybackEndedEvent", "trackPlaybackProgressEvent"
        ).forEach { filter.addAction(PREFIX + it) }
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        val guid = intent.getStringExtra(PREFIX + "guid")?.let { Guid.newGuid(it) }
        val trackGuid = intent.getStringExtra(PREFIX + "trackGuid")?.let { Guid.newGuid(it) }
        val time = intent.getIntExtra(PREFIX + "position", 0)
        if (guid == null) {
            Log.warn { "No guid in ${intent.action}" }
            return
        }
        executor.execute {
            // Removing the prefix recovers the short name registered in init. An action with any
            // other name matches no branch, and nothing is called.
            when (intent.action?.removePrefix(PREFIX)) {
                "playbackStartedEvent" -> listener.onDidStartPlayback(guid, time)
                "playbackEndedEvent" -> listener.onDidEndPlayback(guid, time)
                "playbackProgressEvent" -> listener.onPlaybackDidProgress(guid, time)
                "trackPlaybackStartedEvent" -> trackGuid?.let { listener.onDidStartTrackPlayback(it, time) }
                "trackPlaybackEndedEvent" -> trackGuid?.let { listener.onDidEndTrackPlayback(it, time) }
                "trackPlaybackProgressEvent" -> trackGuid?.let { listener.onTrackPlaybackDidProgress(it, time) }
            }
        }
    }
}
