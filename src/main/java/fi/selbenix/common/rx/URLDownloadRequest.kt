package fi.selbenix.common.rx

import fi.selbenix.common.urldownload.URLDownload
import java.net.URL

/**
 * Class for download request used by [URLSingleFactory.make].
 */
data class URLDownloadRequest(
    /**
     * URL to download.
     */
    val url: URL,

    /**
     * Request method to be used.
     */
    val method: URLDownload.RequestMethod = URLDownload.RequestMethod.GET,

    /**
     * Optional headers to be used.
     * See [URLDownload.setRequestHeader] for details.
     */
    val headers: Map<String, String>? = null,

    /**
     * Optional request timeout to be used.
     * See [URLDownload.setCallTimeout] for details.
     */
    val timeoutInMilliseconds: Int? = null,

    /**
     * Whether the download is queued as prioritized.
     */
    val prioritized: Boolean = false
)
