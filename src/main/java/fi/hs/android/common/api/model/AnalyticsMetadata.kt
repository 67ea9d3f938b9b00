package fi.hs.android.common.api.model

/**
 * What analytics reports about a page.
 */
interface AnalyticsMetadata {
    val pageType: String
    val pageTitle: String
    val category: String?
    val fullCategory: String?
    /**
     * The sections from the top down, e.g. [lehdet, arkisto].
     */
    val sectionHierarchy: List<String>
    val pageVariant: String?
    val pageId: Long?
    val publishedDate: Long?
    val themeTags: String?
    val contentLength: Int?
    val author: String?
    val paywallStatus: String?
    val fullUrl: String?
    val lanleRexSectionIdAndroid: String?
    val nodeId: Long?
    val tagId: Long?
}
