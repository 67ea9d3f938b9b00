package fi.selbenix.audiobooks

/** Playback is possible; carries the total duration. */
data class PositionPlaybackAvailable(
    val totalDuration: Long,
) : PositionPlaybackInfo() {
    /**
     * This subtype always reports that playback is possible.
     */
    override val canPlay: Boolean = true
}
