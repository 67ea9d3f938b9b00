package fi.selbenix.common.urldownload

import org.chromium.net.UrlRequest

/**
 * A built Cronet request for a download; start() arms its timeouts and sends it.
 */
internal class Request(
    val download: URLDownload,
    private val request: UrlRequest,
    private val timeoutHandler: CronetRequestTimeoutHandler,
) {
    fun start() {
        timeoutHandler.enableTimeouts(request)
        request.start()
    }
}
