package fi.selbenix.editions.internal.io

import fi.selbenix.common.interfaces.Cancelable
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.urldownload.URLDownload
import java.net.URL
import java.util.Locale

/**
 * Creates and configures the [URLDownload] objects used to connect to the distribution backend
 * and queues them on the given download queue.
 *
 * The [endpoint] is either a full http(s) URL, to which request-specific paths are appended,
 * or a server name that is formatted into [contentEndpointTemplate].
 *
 * Responses are reported back via the [DistributionServiceCallback] interface.
 */
internal class DistributionServiceHelper @JvmOverloads constructor(
    endpoint: String?,
    private val downloadQueue: IUrlDownloadQueue,
    private val contentEndpointTemplate: String,
    private val versionPrefix: String,
    private val authorization: String? = null,
    private val etag: String? = null,
    private val editionsIssuesListUrl: String? = null
) {

    /**
     * Computed once from the constructor endpoint; every path-based request is appended to it.
     */
    private val urlString = formatEndpoint(endpoint, contentEndpointTemplate)

    /**
     * Constructs a URLDownload with the given url
     */
    private fun getUrlDownload(url: String): URLDownload {
        return configureUrlDownload(url, downloadQueue, etag, authorization)
    }

    /**
     * Constructs a URLDownload for the endpoint URL with an additional path
     * @param path Will be appended to the endpoint URL
     */
    private fun getUrlDownloadForPath(path: String): URLDownload {
        return configureUrlDownload(urlString, path, downloadQueue, etag, authorization)
    }

    private fun performAuthenticateRequest(
        authorizationHeader: String,
        callback: DistributionServiceCallback
    ): Cancelable {
        val download =
            getUrlDownloadForPath(AUTHENTICATE_PATH)

        // Set after the download is built, so this comes after any Authorization header added from
        // the constructor's authorization.
        download.setRequestHeader("Authorization", authorizationHeader)

        download.setResponseInterceptor(URLDownload.ResponseInterceptor { _, _, _ -> true })

        configureCallback(download, callback)
        downloadQueue.queueDownload(download)
        return download
    }

    /**
     * Initiates an authenticate request using the given basic authorization
     */
    fun performAuthenticateRequestWithBasicAuthorization(
        basicAuthorization: String,
        callback: DistributionServiceCallback
    ): Cancelable {
        // The value is sent unchanged as the Authorization header, so it must already be the full
        // header value.
        return performAuthenticateRequest(basicAuthorization, callback)
    }

    /**
     * Initiates an authenticate request using the given authorization header
     */
    fun performAuthenticateRequestWithAuthorizationHeader(
        authorizationHeader: String,
        callback: DistributionServiceCallback
    ): Cancelable {
        return performAuthenticateRequest(authorizationHeader, callback)
    }

    private fun performIssuesRequest(callback: DistributionServiceCallback): Cancelable {
        // When editionsIssuesListUrl is set it is used as-is instead of the endpoint path. The
        // etag and authorization still apply.
        val download = editionsIssuesListUrl?.let { url ->
            getUrlDownload(url)
        } ?: getUrlDownloadForPath(
            String.format(
                Locale.US,
                ISSUES_LIST_FORMAT,
                versionPrefix
            )
        )

        configureCallback(download, callback)
        downloadQueue.queueDownload(download)
        return download
    }

    /**
     * Initiates a request which will return the metadata of the available issues
     */
    @Suppress("FunctionName")
    fun performGetIssuesAnonymousRequest(callback: DistributionServiceCallback): Cancelable {
        return performIssuesRequest(callback)
    }

    fun performGetPreviewAppConfigRequest(
        previewIdentifier: String,
        buildVersion: String,
        callback: DistributionServiceCallback,
        deviceType: String
    ): Cancelable {
        val download = getUrlDownloadForPath(previewAppConfigPath(previewIdentifier, buildVersion, deviceType))
        configureCallback(download, callback)
        downloadQueue.queueDownload(download)
        return download
    }

    fun performGetAppConfigRequest(
        bundleIdentifier: String,
        clientVersion: String,
        buildVersion: String,
        deviceType: String,
        callback: DistributionServiceCallback
    ): Cancelable {
        val download = getUrlDownloadForPath(appConfigPath(bundleIdentifier, clientVersion, buildVersion, deviceType))
        configureCallback(download, callback)
        downloadQueue.queueDownload(download)
        return download
    }

    /** A callback used to report completion to the caller of various networking endpoints. */
    internal interface DistributionServiceCallback {

        /**
         * Called when the request has finished.
         */
        fun onRequestFinished(download: URLDownload, success: Boolean, e: Exception?)
    }
}

/**
 * versionPrefix is prepended with no separator, e.g. "v4/" gives "v4/issues_metadata.json", so the
 * prefix carries its own trailing slash.
 */
private const val ISSUES_LIST_FORMAT = "%sissues_metadata.json"

private const val AUTHENTICATE_PATH = "authenticate/"

fun previewAppConfigPath(
    bundleIdentifier: String,
    buildVersion: String,
    deviceType: String
): String {
    // bundleIdentifier is sent as preview_identifier. The leading '?' makes the appended result
    // "endpoint/?preview_identifier=...".
    return "?preview_identifier=$bundleIdentifier&build_version=$buildVersion&device_type=$deviceType"
}

fun appConfigPath(
    bundleIdentifier: String,
    clientVersion: String,
    buildVersion: String,
    deviceType: String
): String {
    return "?bundle_identifier=$bundleIdentifier&client_version=$clientVersion&build_version=$buildVersion&device_type=$deviceType"
}

/**
 * Appends the given path to the given url, adding a '/' separator when the url doesn't
 * already end with one.
 *
 * @return the combined url.
 */
private fun appendPathToURL(url: String?, path: String): String {
    // A null or empty url gives just "/path".
    if (url.isNullOrEmpty()) return "/$path"

    return if (url.last() == '/') "$url${path}" else "$url/$path"
}

/**
 * Formats the full API endpoint.
 *
 * @param serverName the server name of the product, or a full http(s) URL.
 * @param contentEndpointTemplate the template used when [serverName] isn't a full URL.
 * @return the formatted full API endpoint.
 */
private fun formatEndpoint(serverName: String?, contentEndpointTemplate: String): String {
    return when {
        serverName?.startsWith("http://") ?: false -> {
            serverName as String
        }
        serverName?.startsWith("https://") ?: false -> {
            serverName as String
        }
        else -> {
            String.format(
                Locale.ENGLISH, // Fixed locale so the formatted URL doesn't depend on the device locale.
                contentEndpointTemplate,
                serverName
            )
        }
    }
}

/**
 * Sets the [request] listener with the given [callback].
 */
private fun configureCallback(
    request: URLDownload,
    callback: DistributionServiceHelper.DistributionServiceCallback
) {
    request.setListener(object : URLDownload.Listener() {
        override fun onCompletion(download: URLDownload, success: Boolean, e: java.lang.Exception?) {
            callback.onRequestFinished(download, success, e)
        }
    })
}

/**
 * Creates an in-memory download for [url] with the optional etag and authorization headers.
 */
fun configureDownload(
    url: URL,
    downloadQueue: IUrlDownloadQueue,
    etag: String? = null,
    authorization: String? = null
): URLDownload {
    val download = downloadQueue.urlDownloadFactory.downloadToMemory(url)
    // 60000 ms, i.e. a 60 second read timeout.
    download.setReadTimeout(60000)
    if (etag != null) {
        // With If-None-Match the server can answer 304 Not Modified when the stored etag still
        // matches.
        download.setRequestHeader("If-None-Match", etag)
    }
    if (authorization != null) {
        download.setRequestHeader("Authorization", authorization)
    }
    return download
}

fun configureUrlDownload(
    baseUrl: String,
    path: String,
    downloadQueue: IUrlDownloadQueue,
    etag: String? = null,
    authorization: String? = null
): URLDownload {
    // An unparsable URL throws on the caller's thread before anything is queued.
    val url = URLDownload.getUrlFromString(appendPathToURL(baseUrl, path))
        ?: throw IllegalStateException("Invalid URL.")
    return configureDownload(url, downloadQueue, etag, authorization)
}

fun configureUrlDownload(
    url: String,
    downloadQueue: IUrlDownloadQueue,
    etag: String? = null,
    authorization: String? = null
): URLDownload {
    // Same rule as above: a null parse result throws IllegalStateException instead of queueing.
    val urlFromString = URLDownload.getUrlFromString(url)
        ?: throw IllegalStateException("Invalid URL.")
    return configureDownload(urlFromString, downloadQueue, etag, authorization)
}
