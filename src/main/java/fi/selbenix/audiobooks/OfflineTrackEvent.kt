/*
 * Events for one audiobook track's offline lifecycle, each carrying the track's Guid; Progress
 * adds a byte count, and DownloadFailed adds the error that caused it.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Guid

sealed class OfflineTrackEvent {
    data class Queued(val trackGuid: Guid) : OfflineTrackEvent()
    data class Progress(val trackGuid: Guid, val downloadedBytes: Long) : OfflineTrackEvent()
    data class Downloaded(val trackGuid: Guid) : OfflineTrackEvent()
    data class DownloadFailed(val trackGuid: Guid, val error: Throwable) : OfflineTrackEvent()
    data class Deleted(val trackGuid: Guid) : OfflineTrackEvent()
}
