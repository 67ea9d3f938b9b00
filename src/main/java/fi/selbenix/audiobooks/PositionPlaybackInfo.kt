package fi.selbenix.audiobooks

/**
 * Whether playback can start at a given position: PositionPlaybackAvailable or
 * PositionPlaybackNotAvailable.
 */
sealed class PositionPlaybackInfo {
    abstract val canPlay: Boolean
}

/** Playback is not possible, e.g. the audiobook has no audio on disk yet. */
object PositionPlaybackNotAvailable : PositionPlaybackInfo() {
    override val canPlay: Boolean = false
}
