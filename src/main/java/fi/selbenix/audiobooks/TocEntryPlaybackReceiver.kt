/*
 * Registers a local receiver for the playback-ended action as soon as it is built, takes the
 * TocEntry extra out of each matching intent and hands it to listener. Because the sender uses
 * sendBroadcastSync, the listener runs on the sending thread before the send returns. onDestroy
 * must be called to unregister the receiver.
 */
package fi.selbenix.audiobooks

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class TocEntryPlaybackReceiver(
    context: Context,
    private val listener: (tocEntry: TocEntry) -> Unit
) {

    private val localBroadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(context)

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Intents that lack an action or extras are dropped without notice.
            intent ?: return
            val action = intent.action ?: return
            val extras = intent.extras ?: return

            if (action == TocEntryPlaybackBroadcaster.ACTION_TOC_ENTRY_PLAYBACK_DID_END) {
                postTocEntryPlaybackDidEnd(extras)
            }
        }
    }

    init {
        localBroadcastManager.registerReceiver(broadcastReceiver, IntentFilter(TocEntryPlaybackBroadcaster.ACTION_TOC_ENTRY_PLAYBACK_DID_END))
    }

    private fun postTocEntryPlaybackDidEnd(extras: Bundle) {
        // The listener is skipped when the extra is missing or not a TocEntry.
        extras.getParcelable<TocEntry>(TocEntryPlaybackBroadcaster.KEY_TOC_ENTRY)?.let { tocEntry ->
            listener.invoke(tocEntry)
        }
    }

    fun onDestroy() {
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
    }
}
