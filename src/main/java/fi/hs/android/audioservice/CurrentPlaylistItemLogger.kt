/*
 * Callback that writes each current playlist item, null included, to the debug log; INSTANCE is
 * exposed to Java as a static field.
 */
package fi.hs.android.audioservice

import fi.hs.android.common.api.audio.PlaylistItem

class CurrentPlaylistItemLogger : (PlaylistItem?) -> Unit {
    override fun invoke(item: PlaylistItem?) {
        logger.debug { "AudioService currentPlaylistItem:  $item" }
    }

    companion object {
        @JvmField
        val INSTANCE = CurrentPlaylistItemLogger()
    }
}
