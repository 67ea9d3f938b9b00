/*
 * Download lifecycle of a track; Downloading carries a mutable byte count.
 */
package fi.selbenix.audiobooks

sealed class TrackState {
    object None : TrackState()
    object Queued : TrackState()
    data class Downloading(var downloadedBytes: Long) : TrackState()
    object Downloaded : TrackState()
    data class Failed(val error: Throwable) : TrackState()
}
