/*
 * Posts a recommendations request body as JSON to one URL and turns the reply into a
 * RecommendationsResult. The recommendations method returns a SingleSubject at once and asks
 * TokenProvider for a token. The token callback builds and queues the download, and the download
 * listener parses the response and completes the subject. Every failure path, from a missing token
 * to unparsable JSON, ends as onError on that same subject.
 */
package fi.selbenix.booklibraryui.recommendations

import com.google.gson.Gson

import fi.selbenix.booklibrary.feed.RecommendationsRequests
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.networking.EtagDownload
import fi.selbenix.common.shared.TokenProvider
import fi.selbenix.common.urldownload.ContentType
import fi.selbenix.common.urldownload.URLDownload
import fi.selbenix.common.urldownload.setContentType
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.subjects.SingleSubject

import java.net.URL
import java.nio.charset.StandardCharsets

class RecommendationsNetworking(
    private val url: URL,
    private val requiresAuthentication: Boolean,
    private val downloadQueue: IUrlDownloadQueue,
    private val downloadFactory: UrlDownloadFactory,
    private val tokenProvider: TokenProvider,
    private val gson: Gson,
) {
    fun recommendations(
        requests: RecommendationsRequests,
        etag: String? = null,
    ): Single<RecommendationsResult> {
        val resultSingle = SingleSubject.create<RecommendationsResult>()
        // When authentication is required and no token is stored, the call fails at once instead
        // of waiting on a token request.
        if (requiresAuthentication && !tokenProvider.hasToken) {
            resultSingle.onError(Exception("requires authentication and has no token"))
            return resultSingle
        }
        // The token, which may be null, arrives through this callback, so the download is built
        // only then and the returned subject completes later.
        tokenProvider.token(TokenProvider.RequestReason.NoToken(), TokenProvider.TokenRequestTrigger.RECOMMENDATIONS) { token ->
            downloadRecommendations(token, requests, etag, resultSingle)
        }
        return resultSingle
    }

    private fun downloadRecommendations(
        token: String?,
        requests: RecommendationsRequests,
        etag: String?,
        resultSingle: SingleSubject<RecommendationsResult>,
    ) {
        // A null token is accepted only when authentication is not required, and the request then
        // goes out without a bearer header.
        if (requiresAuthentication && (token == null)) {
            resultSingle.onError(Exception("requires authentication and did not get token"))
            return
        }
        val download = downloadFactory.downloadToMemory(url)
        download.setContentType(ContentType.JSON)
        download.setRequestMethod(URLDownload.RequestMethod.POST)
        token?.let {
            download.setBearerToken(it)
        }
        etag?.let {
            // Sending a known etag makes this a conditional HTTP request.
            download.setRequestHeader("If-None-Match", it)
        }
        // The body is sent as its UTF-8 bytes to match the JSON content type set above.
        download.setBytesToUpload(requests.body.toByteArray(StandardCharsets.UTF_8))
        download.setListener(
            object : URLDownload.Listener() {
                override fun onCompletion(download: URLDownload, success: Boolean, error: Exception?) {
                    processResponse(success, resultSingle, download)
                }
            },
        )
        downloadQueue.queueDownload(download)
    }

    private fun processResponse(
        success: Boolean,
        resultSingle: SingleSubject<RecommendationsResult>,
        download: URLDownload,
    ) {
        if (!success) {
            resultSingle.onError(Exception("network request failed"))
            return
        }
        val responseAsUTF8String = download.getResponseAsUTF8String()
        if (responseAsUTF8String == null) {
            resultSingle.onError(Exception("no response"))
            return
        }
        try {
            // Gson errors from a malformed body are caught and passed to the subject rather than
            // thrown out of the download callback.
            val response = gson.fromJson(responseAsUTF8String, RecommendationsResponse::class.java)
            val result = EtagDownload.result(download, success)
            // The response's etag is kept in the result so that a caller can send it back on its
            // next request.
            resultSingle.onSuccess(RecommendationsResult(response.results, download.etag, result))
        } catch (e: Exception) {
            resultSingle.onError(e)
        }
    }
}
