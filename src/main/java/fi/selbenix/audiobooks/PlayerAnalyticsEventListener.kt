package fi.selbenix.audiobooks

import fi.selbenix.common.Guid

/**
 * Receives the playback analytics events of the audiobook player: album playback by album guid,
 * track playback by track guid; times are positions in the audio.
 */
interface PlayerAnalyticsEventListener {
    fun onDidStartPlayback(guid: Guid, startTime: Int)
    fun onDidEndPlayback(guid: Guid, endTime: Int)
    fun onPlaybackDidProgress(guid: Guid, time: Int)
    fun onDidStartTrackPlayback(trackGuid: Guid, startTime: Int)
    fun onDidEndTrackPlayback(trackGuid: Guid, endTime: Int)
    fun onTrackPlaybackDidProgress(trackGuid: Guid, time: Int)
}
