/*
 * Defines the states a download can report: waiting, one track finished, all tracks finished,
 * failure, or byte counts so far.
 */
package fi.selbenix.audiobooks

sealed class DownloadProgress {
    object Waiting : DownloadProgress()
    data class TrackDownloaded(val track: Track) : DownloadProgress()
    object AllTracksDownloaded : DownloadProgress()
    data class DownloadFailed(val error: Throwable) : DownloadProgress()
    data class Progress(val bytesDownloaded: Long, val bytesExpected: Long) : DownloadProgress()
}
