/*
 * Reports a section view to analytics from the page's AnalyticsMetadata.
 */
package fi.hs.android.common.api.analytics

import fi.hs.android.common.api.model.AnalyticsMetadata

interface BriteRio {

    fun sendSectionView(metadata: AnalyticsMetadata)
}
