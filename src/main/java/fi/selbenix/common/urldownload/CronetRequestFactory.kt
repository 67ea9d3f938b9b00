/*
 * Turns a URLDownload into a Cronet UrlRequest and pairs it with a new timeout handler in a
 * Request. Building the request copies the method and headers, adds a Range header to resume a
 * partial destination file, attaches any upload body with a Content-Type, and stores a cancelable
 * handle on the download. The factory passes itself to the default CronetRetryHandler, so a retry
 * can build its next request through the same engine, executor and listener.
 */
package fi.selbenix.common.urldownload

import fi.selbenix.common.utils.getCaseInsensitive
import java.util.concurrent.Executor
import org.chromium.net.CronetEngine
import org.chromium.net.UploadDataProviders
import org.chromium.net.UrlRequest

class CronetRequestFactory(
    private val engine: CronetEngine,
    private val requestExecutor: Executor,
    private val listener: CronetRequestCompletionListener,
) {
    @JvmOverloads
    internal fun request(
        download: URLDownload,
        retryHandler: CronetRetryHandler? = null,
        fullFileCheck: Boolean = false,
    ): Request {
        val timeoutHandler = CronetRequestTimeoutHandler(download)
        val request = cronetRequest(download, retryHandler, timeoutHandler, fullFileCheck)

        return Request(download, request, timeoutHandler)
    }

    private fun cronetRequest(
        download: URLDownload,
        retryHandler: CronetRetryHandler?,
        timeoutHandler: CronetRequestTimeoutHandler,
        fullFileCheck: Boolean,
    ): UrlRequest {
        val builder = engine.newUrlRequestBuilder(
            download.url.toString(),
            CronetRequestCallback.callback(
                download = download,
                retryHandler = retryHandler ?: CronetRetryHandler(download, this), // Use default, if no retry handler passed
                timeoutHandler = timeoutHandler,
                listener = listener,
            ),
            requestExecutor,
        )
        builder.setHttpMethod(download.requestMethodString())

        // Header names and values are converted to ASCII with possible loss; entries whose value
        // is null are skipped.
        download.requestHeaders?.let { requestHeaders ->
            for (headerKey in requestHeaders.keys) {
                requestHeaders[headerKey]?.let {
                    builder.addHeader(
                        HeaderUtils.lossyConvertToAscii(headerKey),
                        HeaderUtils.lossyConvertToAscii(it),
                    )
                }
            }
        }

        download.destinationFile?.let { destinationFile ->
            if (destinationFile.exists()) {
                if (download.canTryResume()) {
                    val length = destinationFile.length()
                    if (length > 0) {
                        // With fullFileCheck the range starts one byte earlier, so even a complete
                        // file asks for at least one byte: a 1000-byte file sends bytes=999-
                        // instead of bytes=1000-.
                        val last = if (fullFileCheck) length - 1 else length
                        // Stored before sending, so it matches the Range header this request
                        // actually uses.
                        download.rangeBeginValue = last // Setup the range value upfront

                        builder.addHeader(
                            "Range",
                            "bytes=${last}-",
                        )
                    }
                }
            }
        }

        download.bytesToUpload?.let { data ->
            if (download.requestHeaders?.getCaseInsensitive("content-type") == null) {
                download.contentType?.let { builder.addHeader("Content-Type", it) } ?: builder.addHeader("Content-Type", "application/octet-stream")
            }

            builder.setUploadDataProvider(
                UploadDataProviders.create(data),
                requestExecutor,
            )
        }

        return builder.build().also {
            // Stored as soon as the request is built, so the download can be cancelled through it.
            download.networkRequest = CancelableCronetRequest(it)
        }
    }
}
