/*
 * Exchanges each URL for another URL by downloading it through the download queue, optionally with
 * a bearer token, and reading the url field of the JSON reply. protectedUrl fetches a token first,
 * fails when it has no value, and sends one prioritized request.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.appconfig.GsonProvider
import fi.selbenix.common.extensions.token
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.rx.URLDownloadRequest
import fi.selbenix.common.rx.URLSingleFactory
import fi.selbenix.common.shared.TokenProvider
import fi.selbenix.common.unsafeCast
import fi.selbenix.rxjava.Single
import java.net.URL

class ProtectedUrlFetch(private val tokenProvider: TokenProvider, downloadQueue: IUrlDownloadQueue) {
    private val urlSingleFactory = URLSingleFactory.make(downloadQueue)
    private val gson = GsonProvider.defaultGson

    fun protectedUrl(url: URL): Single<URL> = tokenProvider
        .token(TokenProvider.RequestReason.NoToken(), TokenProvider.TokenRequestTrigger.BOOK_DOWNLOAD)
        .flatMap { token ->
            token.value
                ?.let { protectedUrls(listOf(url), it, true) }
                ?: throw Exception("No token available")
        }
        .map { it[0] }

    fun protectedUrls(urls: List<URL>, token: String?, prioritized: Boolean = false): Single<List<URL>> {
        val downloads = urls.map { url ->
            val headers = token?.let { mapOf("Authorization" to "Bearer $it") }
            val urlRequest = URLDownloadRequest(url, headers = headers, prioritized = prioritized)
            urlSingleFactory(urlRequest)
                .flatMap {
                    // Any 2xx or 3xx status counts as success and its body is parsed as JSON.
                    if (it.statusCode in 200..399) {
                        try {
                            val jsonString = String(it.bytes)
                            val response = gson.fromJson(jsonString, ProtectedUrlResponse::class.java)
                            // Gson returns null for an empty body; that becomes BadResponse, not a
                            // null URL.
                            response?.let { response -> Single.just(response.url) }
                                ?: Single.error(AudiobooksError.BadResponse(url, jsonString, it.statusCode))
                        } catch (e: Exception) {
                            Single.error(AudiobooksError.BadResponse(url, String(it.bytes), it.statusCode, e))
                        }
                    } else {
                        Single.error(AudiobooksError.BadHttpStatus(url, it.statusCode))
                    }
                }
        }

        // Each result is cast to URL, the type every request Single above emits.
        return Single.zip(downloads) { responses -> responses.map { it.unsafeCast<URL>() } }
    }
}
