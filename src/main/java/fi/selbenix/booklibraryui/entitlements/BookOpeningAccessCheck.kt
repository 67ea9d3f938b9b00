/*
 * Decides whether a book may be opened and reports a BookOpeningPolicy through a callback.
 * checkAccess settles free books, missing configuration, a missing token and an offline device
 * without any request. Otherwise it builds a per-book URL and hands it to performDownload. That
 * method queues one in-memory request carrying the bearer token and maps its outcome to allow or a
 * denial reason. The completion runs either directly from checkAccess or later from the download
 * listener.
 */
package fi.selbenix.booklibraryui.entitlements

import android.net.Uri
import fi.selbenix.booklibrary.feed.MediaKind
import fi.selbenix.booklibrary.library.Book
import fi.selbenix.booklibraryui.BookOpeningPolicy
import fi.selbenix.common.Log
import fi.selbenix.common.appconfig.AppconfigHolder
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.networking.NetworkStateProvider
import fi.selbenix.common.urldownload.URLDownload
import java.net.URL

class BookOpeningAccessCheck(
    private val downloadFactory: UrlDownloadFactory,
    private val downloadQueue: IUrlDownloadQueue,
    private val networkStateProvider: NetworkStateProvider,
) {
    /**
     * A failed transfer maps to NETWORK_ERROR, 401 to NO_ACCESS, 403 to NO_ENTITLEMENTS and any
     * other 4xx to NO_ACCESS. Every remaining status allows access.
     */
    private fun performDownload(url: URL, token: String, completion: (BookOpeningPolicy) -> Unit) {
        downloadFactory.downloadToMemory(url).also {
            // With no retries and five-second timeouts, a slow or failing server quickly yields
            // NETWORK_ERROR.
            it.maxRetryCount = 0
            it.setBearerToken(token)
            it.connectTimeout = 5000
            it.readTimeout = 5000
            it.setListener(object : URLDownload.Listener() {
                override fun onCompletion(download: URLDownload, success: Boolean, e: Exception?) {
                    when {
                        !success -> {
                            Log.debug { "Network error, denying access to book." }
                            completion(BookOpeningPolicy.deny(BookOpeningPolicy.DenialReason.NETWORK_ERROR))
                        }
                        // The 401 and 403 branches must stay above the generic 4xx test; otherwise
                        // 403 would be reported as NO_ACCESS.
                        download.httpStatusCode == 401 -> {
                            Log.debug { "No access to book, HTTP status ${download.httpStatusCode}"}
                            completion(BookOpeningPolicy.deny(BookOpeningPolicy.DenialReason.NO_ACCESS))
                        }
                        download.httpStatusCode == 403 -> {
                            Log.debug { "No access to book, HTTP status ${download.httpStatusCode}"}
                            completion(BookOpeningPolicy.deny(BookOpeningPolicy.DenialReason.NO_ENTITLEMENTS))
                        }
                        // Any other 4xx status
                        download.httpStatusCode / 100 == 4 -> {
                            Log.debug { "No access to book, HTTP status ${download.httpStatusCode}"}
                            completion(BookOpeningPolicy.deny(BookOpeningPolicy.DenialReason.NO_ACCESS))
                        }
                        else -> {
                            Log.debug { "Allowing access to book, HTTP status ${download.httpStatusCode}" }
                            completion(BookOpeningPolicy.ALLOW)
                        }
                    }
                }
            })
        }.run(downloadQueue::queueDownload)
    }

    fun checkAccess(book: Book, token: String?, completion: (BookOpeningPolicy) -> Unit) {
        // Free books skip every later check, including the configuration and network checks.
        if (book.isFree) {
            completion(BookOpeningPolicy.ALLOW)
            return
        }

        // A missing appconfig allows opening rather than denying.
        val appconfig = AppconfigHolder.appconfig ?: run {
            Log.debug { "No appconfig, allowing book to be opened." }
            completion(BookOpeningPolicy.ALLOW)
            return
        }

        // Any kind other than MediaKind.BOOK uses the album prefix.
        val bookAccessPrefixUrl = if (book.kind == MediaKind.BOOK) {
            appconfig.bookAccessPrefixUrl
        } else {
            appconfig.albumAccessPrefixUrl
        }
        if (bookAccessPrefixUrl == null) {
            Log.debug { "No book access URL configured, allowing book to be opened." }
            completion(BookOpeningPolicy.ALLOW)
            return
        }
        // Reached only when a prefix is configured. A null token is denied with NO_TOKEN.
        if (token == null) {
            Log.debug { "No bearer token given, allowing book to be opened." }
            completion(BookOpeningPolicy.deny(BookOpeningPolicy.DenialReason.NO_TOKEN))
            return
        }

        if (!networkStateProvider.isInternetConnectionAvailable()) {
            Log.debug { "No internet connection available, denying with network error." }
            completion(BookOpeningPolicy.deny(BookOpeningPolicy.DenialReason.NETWORK_ERROR))
            return
        }

        // The guid is appended as one encoded path segment after the prefix's existing path.
        val uri = Uri.parse(bookAccessPrefixUrl.toString()).buildUpon()
            .appendPath(book.guid.toString())
            .build()
        val url = URL(uri.toString())
        performDownload(url, token, completion)
    }
}
