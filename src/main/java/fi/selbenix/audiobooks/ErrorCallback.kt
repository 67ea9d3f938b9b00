/*
 * Recovers from a player error by dropping the current media player, re-preparing the current TOC
 * entry and seeking back to the last known position. After both steps succeed, it publishes fresh
 * playback state; if no entry is current, only the media player is cleared.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.rx.success

private class ErrorCallback(private val player: AudiobookAudioPlayer) : Function1<Exception, Unit> {

    override fun invoke(throwable: Exception) {
        player.mediaPlayer = null

        // The saved position is reused only when it belongs to this entry: entry index 3 with
        // saved index 3 at 42000 gives 42000, while saved index 2 or no saved state gives 0.
        player.currentTocEntry?.let { currentEntry ->
            val lastPosition = player.lastPlaybackState?.let { state ->
                if (currentEntry.index == state.currentTocEntryIndex.toInt()) state.position else 0
            }
                    ?: 0

            player.listener?.onDidResetDueToError(throwable, player.lastPlaybackState)
            player.prepareTocEntry(currentEntry).success {
                player.seekTo(lastPosition.toLong()).success {
                    player.sendPlaybackStateInfo()
                }
            }
        }
    }
}
