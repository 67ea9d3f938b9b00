package fi.hs.android.common.api.network

/**
 * A URL with all its parameters filled in, ready to be requested.
 */
data class FinalUrl(val value: String)
