/*
 * Audiobook errors form a sealed Exception hierarchy, so a when over AudiobooksError can cover
 * every case; both HTTP errors keep the URL and status code, and BadResponse also holds the
 * response text and an optional exception.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Guid
import java.net.URL

sealed class AudiobooksError : Exception() {
    object PlayerNotUsable : AudiobooksError()
    data class TrackNotFound(val trackGuid: Guid) : AudiobooksError()
    data class BadHttpStatus(val url: URL, val statusCode: Int) : AudiobooksError()
    data class BadResponse(val url: URL,
                           val response: String,
                           val statusCode: Int,
                           val exception: Exception? = null
    ) : AudiobooksError()
}
