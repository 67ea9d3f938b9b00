package fi.selbenix.ads.interfaces

/**
 * Adds its own events to an event store.
 */
interface EventStorePlugin {
    fun onAnalyticsLoggerInitCompleted(eventStore: EventStore)

    /** Called before the events are uploaded, to add what the plugin has gathered. */
    fun onConsolidateEvents(eventStore: EventStore)
}
