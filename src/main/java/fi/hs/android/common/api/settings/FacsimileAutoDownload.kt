package fi.hs.android.common.api.settings

/**
 * When e-paper editions download by themselves.
 */
enum class FacsimileAutoDownload {
    ALWAYS,
    WIFI,
    NEVER
}
