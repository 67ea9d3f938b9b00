package fi.hs.android.common.api.network

import android.net.Uri

/**
 * A URL with all its parameters filled in, ready to be requested.
 */
data class FinalUrl(val value: String) {

    /** The URL parsed for intents and other Android APIs. */
    fun toUri(): Uri = Uri.parse(value)
}
