package fi.hs.android.database.boa

import fi.hs.android.common.api.model.AnalyticsMetadata

/**
 * A part of an edition: a section of articles or an ad between them.
 */
sealed class EditionPart {
    open val analyticsMetadata: AnalyticsMetadata? = null
}
