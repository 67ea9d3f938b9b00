/*
 * Receives analytics events, one Event per call.
 */
package fi.selbenix.ads

interface IAnalyticsLogger {
    fun addAnalyticsEvent(event: Event)
}
