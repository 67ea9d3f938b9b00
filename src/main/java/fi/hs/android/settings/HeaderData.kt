package fi.hs.android.settings

/**
 * Header is a plain Int.
 */
internal data class HeaderData(
    val header: Int
)
