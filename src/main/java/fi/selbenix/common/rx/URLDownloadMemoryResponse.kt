package fi.selbenix.common.rx

import fi.selbenix.common.urldownload.URLDownload

/**
 * Class representing a response to [URLDownloadRequest],
 * as produced by [URLSingleFactory.make].
 */
data class URLDownloadMemoryResponse(
    /**
     * The downloaded data.
     */
    val bytes : ByteArray,

    /**
     * The method for retrieving the response headers.
     */
    private val getHeader : (name: String) -> String?,

    /**
     * The HTTP response status code in the response.
     */
    val statusCode: Int
) {
    /**
     * Get value for a given HTTP response header or null if there wasn't one.
     *
     * @see URLDownload.getResponseHeader
     */
    fun responseHeader(name: String): String? {
        // Headers are read from the download at call time, not copied when the response is made.
        return getHeader(name)
    }

    companion object {
        fun make(download: URLDownload): URLDownloadMemoryResponse {
            // The response keeps the download reachable through the bound header lookup.
            return URLDownloadMemoryResponse(
                bytes = download.downloadedBytes,
                getHeader = download::getResponseHeader,
                statusCode = download.httpStatusCode
            )
        }
    }
}
