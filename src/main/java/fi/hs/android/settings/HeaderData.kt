/*
 * Wraps a header value shown as a settings header row.
 */
package fi.hs.android.settings

data class HeaderData(
    val header: Int
)
