/*
 * Ignores start, end and all track events. The callback gets no time, so callers learn only that
 * progress happened.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Guid

/**
 * Calls onProgress on each album progress event of the audiobook with the given guid.
 */
internal class PlayerProgressAnalyticsEventReceiver(
    private val guid: Guid,
    private val onProgress: () -> Unit
) : PlayerAnalyticsEventListener {
    override fun onPlaybackDidProgress(guid: Guid, time: Int) {
        // this.guid is needed because the parameter shadows the property of the same name.
        if (guid == this.guid) {
            onProgress()
        }
    }

    override fun onDidStartPlayback(guid: Guid, startTime: Int) = Unit
    override fun onDidEndPlayback(guid: Guid, endTime: Int) = Unit
    override fun onDidStartTrackPlayback(trackGuid: Guid, startTime: Int) = Unit
    override fun onDidEndTrackPlayback(trackGuid: Guid, endTime: Int) = Unit
    override fun onTrackPlaybackDidProgress(trackGuid: Guid, time: Int) = Unit
}
