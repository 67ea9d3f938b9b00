package fi.selbenix.audiobooks

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Sends local broadcasts regarding TOC entry playback end.
 *
 * The TOC entry is transported in the broadcast as a parcelable extra.
 */
class TocEntryPlaybackBroadcaster(context: Context) {
    companion object {
        private const val prefix = "fi.selbenix.audiobooks.TocEntryPlaybackBroadcaster"

        /// Triggers when a track finished succesfully.
        const val ACTION_TOC_ENTRY_PLAYBACK_DID_END = "$prefix.tocEntryPlaybackDidEnd"

        /// Extra key of the TOC entry.
        const val KEY_TOC_ENTRY = "$prefix.tocEntry"
    }

    private val localBroadcastManager = LocalBroadcastManager.getInstance(context)

    fun sendPlaybackDidEnd(tocEntry: TocEntry?) {
        // A null entry sends nothing.
        tocEntry ?: return

        val intent = Intent(TocEntryPlaybackBroadcaster.ACTION_TOC_ENTRY_PLAYBACK_DID_END)
        intent.putExtra(TocEntryPlaybackBroadcaster.KEY_TOC_ENTRY, tocEntry)

        // When a receiver matches, the broadcast is delivered on this thread before this method
        // returns.
        localBroadcastManager.sendBroadcastSync(intent)
    }
}
