package fi.selbenix.editions

/**
 * Receives the analytics events of reading editions.
 */
interface AnalyticsListener {
    fun onAnalyticsEvent(event: AnalyticsEvent)
}
