package fi.hs.android.common.api.model

/**
 * What the ad server is told about a page.
 */
interface AdMetadata {
    val site: String
    val pageCategory: String
    val pageFullCategory: String?
    val pageSubCategory: String?
    val tags: List<String>
    val disableAds: Boolean
    val leiki: Leiki?
}
