/*
 * Posts a user's rating for one book as JSON to a URL made by appending the book's guid as a path
 * segment to a prefix URL. setPrefixUrl must be called before sendRating. The request is built
 * inside a closure handed to TokenProviderDownload, which performs it with the ratings-post token
 * trigger. Its outcome is copied into a fresh Unit/Unit promise, so callers learn only whether the
 * post succeeded.
 */
package fi.selbenix.booklibraryui.ratings

import android.net.Uri
import fi.selbenix.booklibraryui.TokenProviderDownload
import fi.selbenix.common.Guid
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.shared.TokenProvider
import fi.selbenix.common.urldownload.URLDownload
import java.net.URL
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.reject
import nl.komponents.kovenant.resolve
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi
import org.json.JSONObject

class RatingUpload(
    private val downloadFactory: UrlDownloadFactory,
    downloadQueue: IUrlDownloadQueue,
    tokenProvider: TokenProvider,
) {
    /**
     * Stays null until setPrefixUrl is called.
     */
    private var prefixUrl: URL? = null

    private val tokenProviderDownload = TokenProviderDownload(tokenProvider, downloadQueue)
    fun sendRating(guid: Guid, rating: Int): Promise<Unit, Unit> {
        val deferred = deferred<Unit, Unit>()
        // Builds the POST request on demand each time the closure is invoked; a prefix ending in
        // /ratings with guid G yields .../ratings/G.
        val provideDownload: () -> URLDownload = {
            val uri: Uri =
                Uri.parse(prefixUrl.toString()).buildUpon().appendPath(guid.toString()).build()
            val download: URLDownload = downloadFactory.downloadToMemory(URL(uri.toString()))
            download.requestMethod = URLDownload.RequestMethod.POST
            download.contentType = "application/json"
            val json: JSONObject? =
                try {
                    // For rating 4 the body is {"rating":4} encoded as UTF-8.
                    JSONObject().put("rating", rating)
                } catch (_: Exception) {
                    null
                }
            val bytes: ByteArray = json.toString().toByteArray(Charsets.UTF_8)
            download.bytesToUpload = bytes
            download
        }

        tokenProviderDownload
            .perform(provideDownload, TokenProvider.TokenRequestTrigger.USER_RATINGS_POST)
            .successUi {
                // Only the success or failure signal is forwarded; any result or error value is
                // dropped.
                deferred.resolve()
            }
            .failUi {
                deferred.reject()
            }

        return deferred.promise
    }

    fun setPrefixUrl(prefixUrl: URL) {
        this.prefixUrl = prefixUrl
    }
}
