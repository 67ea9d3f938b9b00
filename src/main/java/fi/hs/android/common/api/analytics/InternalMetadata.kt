/*
 * Analytics metadata for in-app sections built from just a title and a section hierarchy; the page
 * type is always "section", the category comes from the hierarchy, and every other field is null.
 */
package fi.hs.android.common.api.analytics

import fi.hs.android.common.api.model.AnalyticsMetadata

class InternalMetadata(
        override val pageTitle: String,
        override val sectionHierarchy: List<String>,
) : AnalyticsMetadata {
    override val pageType: String = "section"

    /**
     * The deepest level names the category: ["News", "Sports"] gives "Sports", and an empty
     * hierarchy gives null.
     */
    override val category: String? = sectionHierarchy.lastOrNull()

    override val paywallStatus: String?
        get() = null

    /**
     * Shows only the two constructor values, since all other fields are fixed.
     */
    override fun toString(): String {
        return "InternalMetadata(pageTitle = [$pageTitle], sectionHierarchy = [$sectionHierarchy])"
    }

    override val nodeId: Long?
        get() = null

    override val tagId: Long?
        get() = null

    override val pageId: Long?
        get() = null

    override val pageVariant: String?
        get() = null

    override val publishedDate: Long?
        get() = null

    override val contentLength: Int?
        get() = null

    override val themeTags: String?
        get() = null

    override val author: String?
        get() = null

    override val fullCategory: String?
        get() = null

    override val fullUrl: String?
        get() = null

    override val lanleRexSectionIdAndroid: String?
        get() = null
}
