@file:JvmName("FinalUrlKt")

package fi.hs.android.common.api.network

import mu.KotlinLogging
import okhttp3.Request

val logger = KotlinLogging.logger {}

/**
 * Sets the request URL from the wrapped FinalUrl value.
 */
fun Request.Builder.finalUrl(finalUrl: FinalUrl): Request.Builder {
    return url(finalUrl.value)
}

fun String.toFinalUrl() = FinalUrl(this)
