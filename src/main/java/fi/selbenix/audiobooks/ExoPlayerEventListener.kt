package fi.selbenix.audiobooks

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoTimeoutException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.HttpDataSource

import fi.selbenix.common.Log
import fi.selbenix.common.tryCatch

/**
 * Passes ExoPlayer state changes and errors on to the audiobook player. Every callback not handled
 * below is a deliberate no-op.
 */
class ExoPlayerEventListener(
    private val audiobookPlayer: AudiobookAudioPlayer
) : Player.EventListener {

    // region Player.EventListener

    override fun onTimelineChanged(timeline: Timeline, reason: Int) = Unit

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = Unit

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) = Unit

    override fun onIsLoadingChanged(isLoading: Boolean) = Unit

    @Suppress("OverridingDeprecatedMember")
    override fun onLoadingChanged(isLoading: Boolean) = Unit

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) = Unit

    /**
     * The buffering flag is set on BUFFERING and cleared on READY, which also sends state info.
     * IDLE is only logged, and any other state value is ignored.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> {
                Log.debug(PlayerIdleLogMessage)
            }
            Player.STATE_BUFFERING -> {
                audiobookPlayer.handleBuffering(true)
            }
            Player.STATE_READY -> {
                audiobookPlayer.handleBuffering(false)
                audiobookPlayer.sendPlaybackStateInfo()
            }
            Player.STATE_ENDED -> {
                audiobookPlayer.onPlaybackEnded()
            }
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) = Unit

    override fun onIsPlayingChanged(isPlaying: Boolean) = Unit

    override fun onRepeatModeChanged(repeatMode: Int) = Unit

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) = Unit

    /**
     * Every error is logged. Timeouts matched by handleTimeout stop there and keep the current
     * player. Any other error snapshots the state, releases and drops the player, and reports a
     * permanent error.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        Log.error(error)
        // After a handled timeout the player is kept and the listener is not notified.
        if (handleTimeout(error)) {
            return
        }
        // This holds the whole state snapshot, not just a number. It is null when there is no
        // player or no snapshot was produced.
        val position = audiobookPlayer.mediaPlayer
            ?.value
            ?.let { player ->
                // Snapshot of the state, taken before the player is released
                val info = tryCatch { audiobookPlayer.playbackStateInfo(player) }
                    ?.copy(state = 7)
                // The player is released whether or not a snapshot was obtained.
                player.release(false)
                info
            }
        // Null whenever the snapshot above is null.
        audiobookPlayer.playbackPositionOnError = position?.position
        // Cleared only after the released player's state has been read.
        audiobookPlayer.mediaPlayer = null
        // The listener gets the underlying cause when there is one. A "Data spec" entry is
        // attached only for HTTP data source exceptions; otherwise extraContext is null.
        audiobookPlayer.listener?.onPermanentPlayerError(
            exception = error.cause ?: error,
            playbackStateInfo = position,
            errorSource = AudiobookAudioPlayer.ErrorSource.PLAYER,
            extraContext = (error.cause as? HttpDataSource.HttpDataSourceException)
                ?.dataSpec
                ?.toString()
                ?.let { hashMapOf("Data spec" to it) }
        )
    }

    fun onPlayerError(error: PlaybackException) = Unit

    fun onPlayerErrorChanged(error: PlaybackException?) = Unit

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) = Unit

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) = Unit

    fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) = Unit

    fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) = Unit

    fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Int) = Unit

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) = Unit

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) =Unit

    fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) = Unit

    @Suppress("OverridingDeprecatedMember")
    override fun onSeekProcessed() = Unit

    @Suppress("OverridingDeprecatedMember")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) = Unit

    @Suppress("OverridingDeprecatedMember")
    override fun onPositionDiscontinuity(reason: Int) = Unit

    @Suppress("OverridingDeprecatedMember")
    override fun onStaticMetadataChanged(metadataList: MutableList<Metadata>) = Unit

    override fun onEvents(player: Player, events: Player.Events) = Unit

    // endregion

    // region Private

    // Timeouts of operation 1 are not treated as player errors
    private fun handleTimeout(error: ExoPlaybackException): Boolean {
        return error.let {
            var handled = false
            val cause = it.cause
            if (cause is ExoTimeoutException) {
                if (cause.timeoutOperation == 1) {
                    handled = true
                }
            }
            handled
        }
    }

    // endregion
}
