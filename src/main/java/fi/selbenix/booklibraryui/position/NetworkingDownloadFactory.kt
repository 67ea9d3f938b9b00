/*
 * Builds configured URLDownload requests for the position sync service, one method per endpoint.
 * Each method appends a path segment to baseURL and gets an in-memory download from the injected
 * factory. Every request sets JSON as its content type and accept type. registerDevice and
 * uploadPosition send their message as the upload body, and registerUser sends none. The positions
 * GET adds the user key as a query parameter and a conditional If-None-Match tag.
 */
package fi.selbenix.booklibraryui.position

import android.net.Uri
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.urldownload.ContentType
import fi.selbenix.common.urldownload.URLDownload
import fi.selbenix.common.urldownload.accept
import fi.selbenix.common.urldownload.setContentType
import fi.selbenix.common.urldownload.ifNoneMatch
import java.net.URL

/**
 * baseURL is mutable and read on each call, so changing it affects only requests built afterwards.
 */
internal class NetworkingDownloadFactory(
    var baseURL: URL,
    private val downloadFactory: UrlDownloadFactory,
) {
    fun registerUser(): URLDownload {
        // Uri.buildUpon keeps any path already in the base, so a base path /api becomes
        // /api/userRegistration.
        val uriBuilder = Uri.parse(baseURL.toString()).buildUpon()
            .appendPath("userRegistration")

        val url = URL(uriBuilder.build().toString())
        val download = downloadFactory.downloadToMemory(url)
        download.requestMethod = URLDownload.RequestMethod.POST
        download.setContentType(ContentType.JSON)
        download.accept = ContentType.JSON

        return download
    }

    fun registerDevice(message: String): URLDownload {
        val uriBuilder = Uri.parse(baseURL.toString()).buildUpon()
            .appendPath("deviceRegistration")

        val url = URL(uriBuilder.build().toString())
        val download = downloadFactory.downloadToMemory(url)
        download.requestMethod = URLDownload.RequestMethod.POST
        download.setContentType(ContentType.JSON)
        download.accept = ContentType.JSON
        // toByteArray encodes the JSON message as UTF-8, Kotlin's default charset.
        download.bytesToUpload = message.toByteArray()

        return download
    }

    fun uploadPosition(message: String): URLDownload {
        val uriBuilder = Uri.parse(baseURL.toString()).buildUpon()
            .appendPath("position")

        val url = URL(uriBuilder.build().toString())
        val data = downloadFactory.downloadToMemory(url)
        data.requestMethod = URLDownload.RequestMethod.POST
        data.setContentType(ContentType.JSON)
        data.accept = ContentType.JSON
        data.bytesToUpload = message.toByteArray()
        return data
    }

    /**
     * The Uri builder percent-encodes the user key into the user_key query parameter.
     */
    fun remotePositions(userKey: String, etag: String?): URLDownload {
        val uriBuilder = Uri.parse(baseURL.toString()).buildUpon()
            .appendPath("positions")
            .appendQueryParameter("user_key", userKey)

        val url = URL(uriBuilder.build().toString())
        val data = downloadFactory.downloadToMemory(url)
        data.requestMethod = URLDownload.RequestMethod.GET
        data.setContentType(ContentType.JSON)
        data.accept = ContentType.JSON
        // Passing the etag from an earlier response lets the server answer not modified under
        // standard HTTP conditional requests. A null etag is passed through unchanged.
        data.ifNoneMatch = etag
        return data
    }
}
