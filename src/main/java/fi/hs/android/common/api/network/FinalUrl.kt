package fi.hs.android.common.api.network

import android.net.Uri
import mu.KotlinLogging
import okhttp3.Request

/**
 * A URL with all its parameters filled in, ready to be requested.
 */
data class FinalUrl(val value: String) {

    /** The URL parsed for intents and other Android APIs. */
    fun toUri(): Uri = Uri.parse(value)
}

val logger = KotlinLogging.logger {}

/**
 * Sets the request URL from the wrapped FinalUrl value.
 */
fun Request.Builder.finalUrl(finalUrl: FinalUrl): Request.Builder {
    return url(finalUrl.value)
}

fun String.toFinalUrl() = FinalUrl(this)
