package fi.hs.android.common.api.analytics

import com.fenravo.android.time.Duration
import fi.hs.android.common.api.model.PeAnalyticsMetadata

/**
 * Collects the teaser impressions of one feed and sends them together.
 */
interface ImpressionsDataBuilder {

    val source: String

    fun addImpression(
        id: String,
        isFree: Boolean,
        duration: Duration,
        metadata: PeAnalyticsMetadata,
        isClicked: Boolean
    ): ImpressionsDataBuilder

    fun sendImpressions()
}
