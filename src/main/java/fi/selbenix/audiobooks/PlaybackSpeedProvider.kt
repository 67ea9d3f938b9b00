/*
 * Supplies a fixed list of eight playback speeds, ordered by rate with each ordinal matching its
 * list index, and uses the 1x entry as the default.
 */
package fi.selbenix.audiobooks

object PlaybackSpeedProvider {
    private val speeds = listOf(
        PlaybackSpeed(0, 0.5f, "0.5x"),
        PlaybackSpeed(1, 0.75f, "0.75x"),
        PlaybackSpeed(2, 1f, "1x"),
        PlaybackSpeed(3, 1.1f, "1.1x"),
        PlaybackSpeed(4, 1.25f, "1.25x"),
        PlaybackSpeed(5, 1.5f, "1.5x"),
        PlaybackSpeed(6, 1.75f, "1.75x"),
        PlaybackSpeed(7, 2f, "2x")
    )

    private val default = speeds[2]

    fun getSpeeds(): List<PlaybackSpeed> {
        return speeds
    }

    fun getDefault(): PlaybackSpeed {
        return default
    }
}
