package fi.hs.android.common.api.model

/**
 * Where a teaser stood in a feed, for the personalization engine.
 */
interface PeAnalyticsMetadata {
    val type: String
    val position: Int?
    val positionInGroup: Int?
    val personalized: Boolean
}
