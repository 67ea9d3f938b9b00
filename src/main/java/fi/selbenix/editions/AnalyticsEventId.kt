package fi.selbenix.editions

/**
 * The reading events that analytics listeners act on.
 */
enum class AnalyticsEventId {
    EVENT_DID_NAVIGATE_TO_PAGE,
    EVENT_DID_DESTROY_READING_ACTIVITY,
}
