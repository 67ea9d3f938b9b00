/*
 * Pairs a font family name with the list of sources that supply it.
 */
package fi.selbenix.common.appconfig.n3k

data class FontFamily(
    val familyName: String,
    val sources: List<FontSource>,
)
