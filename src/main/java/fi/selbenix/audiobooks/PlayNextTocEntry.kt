/*
 * Advances playback to a captured next TOC entry when given the current playback state. The
 * listener first receives onTrackWillComplete with that state, then the player starts the next
 * entry.
 */
package fi.selbenix.audiobooks

import fi.selbenix.audiobooks.AudiobookAudioPlayer.Listener
import fi.selbenix.audiobooks.AudiobookAudioPlayer.PlaybackStateInfo
import fi.selbenix.common.rx.always

private class PlayNextTocEntry(private val player: AudiobookAudioPlayer, private val listener: Listener?, private val nextEntry: TocEntry) : Function1<PlaybackStateInfo, Unit> {

    override fun invoke(currentPlaybackState: PlaybackStateInfo) {
        listener?.onTrackWillComplete(currentPlaybackState)

        val completable = player.playFromTocEntry(nextEntry)
        // onTrackDidComplete is fired from the always handler of playFromTocEntry and receives the
        // next entry, not the one that just finished.
        completable.always { _, _ ->
            listener?.onTrackDidComplete(nextEntry)
        }
    }
}
