/*
 * Turns AudiobookPlayer callbacks into PlayerEventListener states. Only playback state changes and
 * player invalidation are passed on, and the other callbacks do nothing. Each forwarded state
 * carries the current chapter title and any state context read from the playback state extras.
 */
package fi.selbenix.audiobooks

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

internal class AudiobookPlayerListener(
    private val audiobookPlayer: AudiobookPlayer,
    private val playerEventListener: PlayerEventListener
) : AudiobookPlayer.Listener {
    /**
     * The title falls back to an empty string when there is no presentation metadata. The context
     * is read from the "statecontext" extra, which is absent when the state or its extras are
     * null.
     */
    private fun state(state: PlaybackStateCompat?): PlayerEventListener.State {
        val title = audiobookPlayer.presentationMetadata?.info?.title.orEmpty()

        val stateContext =
            state?.extras?.getParcelable<AudiobookPlayerStateContext>("statecontext")

        if (stateContext != null) {
            when (stateContext) {
                // These two contexts override the raw state. For example, STATE_PLAYING with
                // TRACK_WILL_CHANGE is reported as STOPPED, so listeners see playback end before
                // the track switches.
                AudiobookPlayerStateContext.TRACK_WILL_CHANGE,
                AudiobookPlayerStateContext.BOOK_WILL_COMPLETE -> {
                    return PlayerEventListener.State.STOPPED.with(
                        chapterTitle = title,
                        stateContext = stateContext
                    )
                }
                else -> Unit
            }
        }

        // A null state goes to the else branch and maps to UNKNOWN. STATE_ERROR is reported as
        // STOPPED. Any other context is still attached to the mapped state.
        return when (state?.state) {
            PlaybackStateCompat.STATE_NONE -> PlayerEventListener.State.NONE
            PlaybackStateCompat.STATE_PLAYING -> PlayerEventListener.State.PLAYING
            PlaybackStateCompat.STATE_PAUSED -> PlayerEventListener.State.PAUSED
            PlaybackStateCompat.STATE_STOPPED -> PlayerEventListener.State.STOPPED
            PlaybackStateCompat.STATE_ERROR -> PlayerEventListener.State.STOPPED
            else -> PlayerEventListener.State.UNKNOWN
        }.with(
            chapterTitle = title,
            stateContext = stateContext
        )
    }

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        playerEventListener.onPlaybackStateChanged(audiobookPlayer, state(state))
    }

    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        // no-op
    }

    override fun onPresentationMetadataReceived(presentationMetadata: AudiobookPresentationMetadata) {
        // no-op
    }

    override fun onTocUpdated(toc: Toc) {
        // no-op
    }

    override fun onPlayerInvalidated() {
        // On invalidation, NONE is sent without a chapter title or state context.
        playerEventListener.onPlaybackStateChanged(audiobookPlayer, PlayerEventListener.State.NONE)
    }

    override fun onSleepTimerUpdated(timeRemainingMillis: Long?) {
        // no-op
    }

    override fun onTocEntry(tocEntry: TocEntry?) {
        // no-op
    }

    override fun onConnectionUpdate(isConnectionAvailable: Boolean, errorReason: PlaybackConnectionMonitor.ErrorReason?) {
        // no-op
    }

    override fun onUserVisibleError(exception: Exception?) {
        // no-op
    }
}
