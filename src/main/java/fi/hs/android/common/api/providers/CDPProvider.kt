package fi.hs.android.common.api.providers

import fi.hs.android.common.api.model.AnalyticsMetadata
import fi.hs.android.common.api.model.Leiki

/**
 * The customer data platform: lifecycle and page events.
 */
interface CDPProvider {

    fun activityResumed()

    fun activityPaused()

    fun sendEvent(metadata: AnalyticsMetadata, leiki: Leiki?)
}
