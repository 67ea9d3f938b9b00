/*
 * Holds ad and page metadata read from JSON as an AdMetadata; @Json names map keys such as
 * ad_site_name and leikiKeywords onto the interface's properties, and Moshi generates the adapter.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.AdMetadata

/**
 * disableAds defaults to an exact match of ad_disable_ads against "true", so "true" gives true but
 * "TRUE" or "1" gives false; an explicit disableAds argument overrides it.
 */
@JsonClass(generateAdapter = true)
data class AdMetadataModel(
    @Json(name = "ad_site_name") override val site: String,
    @Json(name = "ad_page_category") override val pageCategory: String,
    @Json(name = "page_fullcategory") override val pageFullCategory: String?,
    @Json(name = "ad_page_subcategory") override val pageSubCategory: String?,
    @Json(name = "ad_tags") override val tags: List<String>,
    val ad_disable_ads: String,
    override val disableAds: Boolean = ad_disable_ads == "true",
    val ad_context: String?,
    val ad_wallpaper_allowed: String,
    @Json(name = "page_type") val pageType: String,
    val page_id: Long?,
    @Json(name = "page_title") val pageTitle: String,
    val page_content_length: Int?,
    @Json(name = "page_author") val pageAuthor: String?,
    val page_variant: String?,
    val page_has_video: String,
    @Json(name = "leikiKeywords") override val leiki: LeikiModel?,
) : AdMetadata
