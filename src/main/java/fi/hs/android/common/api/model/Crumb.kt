package fi.hs.android.common.api.model

/**
 * A run of paragraph text with its marks (bold, links and so on).
 */
interface Crumb {
    val content: String
    val href: String?
    val type: String
    val marks: List<String>
    val assetId: String?
}
