/*
 * Holds page analytics metadata read from JSON, with pageType and pageTitle as non-null strings
 * and the properties after fullCategory defaulting to null.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.AnalyticsMetadata

/**
 * sectionHierarchy prefers fullCategory and drops blank segments, so "/" yields an empty list
 * instead of falling back to category. Without fullCategory it is the category alone, or empty
 * when both are null.
 */
@JsonClass(generateAdapter = true)
data class AnalyticsMetadataModel(
    override val pageType: String,
    override val pageTitle: String,
    override val category: String?,
    override val fullCategory: String?,
    override val pageVariant: String? = null,
    override val pageId: Long? = null,
    override val publishedDate: Long? = null,
    override val themeTags: String? = null,
    override val contentLength: Int? = null,
    override val author: String? = null,
    override val paywallStatus: String? = null,
    override val fullUrl: String? = null,
    override val lanleRexSectionIdAndroid: String? = null,
    override val nodeId: Long? = null,
    override val tagId: Long? = null,
) : AnalyticsMetadata {
    /**
     * The parts of the full category path, e.g. "/lehdet/arkisto" gives [lehdet, arkisto].
     */
    override val sectionHierarchy: List<String>
        get() = fullCategory?.split('/')?.filter { it.isNotBlank() } ?: listOfNotNull(category)
}
