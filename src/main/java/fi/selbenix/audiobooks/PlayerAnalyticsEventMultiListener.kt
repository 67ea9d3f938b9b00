package fi.selbenix.audiobooks

import fi.selbenix.common.Guid

/**
 * Forwards each event to every added listener, in the order they were added. Events iterate over
 * a copy, so listeners may be added or removed during an event.
 */
internal class PlayerAnalyticsEventMultiListener : PlayerAnalyticsEventListener {
    private val listeners = mutableListOf<PlayerAnalyticsEventListener>()

    fun addListener(listener: PlayerAnalyticsEventListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: PlayerAnalyticsEventListener) {
        listeners.remove(listener)
    }

    /**
     * Only BillingAnalyticsLogger listeners take the attributes.
     */
    fun setAnalyticsExtraAttributes(extraAttributes: Map<String, Any>?) {
        listeners.toList().filterIsInstance<BillingAnalyticsLogger>().forEach { it.extraAttributes = extraAttributes }
    }

    override fun onDidStartPlayback(guid: Guid, startTime: Int) =
        listeners.toList().forEach { it.onDidStartPlayback(guid, startTime) }

    override fun onDidEndPlayback(guid: Guid, endTime: Int) =
        listeners.toList().forEach { it.onDidEndPlayback(guid, endTime) }

    override fun onPlaybackDidProgress(guid: Guid, time: Int) =
        listeners.toList().forEach { it.onPlaybackDidProgress(guid, time) }

    override fun onDidStartTrackPlayback(trackGuid: Guid, startTime: Int) =
        listeners.toList().forEach { it.onDidStartTrackPlayback(trackGuid, startTime) }

    override fun onDidEndTrackPlayback(trackGuid: Guid, endTime: Int) =
        listeners.toList().forEach { it.onDidEndTrackPlayback(trackGuid, endTime) }

    override fun onTrackPlaybackDidProgress(trackGuid: Guid, time: Int) =
        listeners.toList().forEach { it.onTrackPlaybackDidProgress(trackGuid, time) }
}
