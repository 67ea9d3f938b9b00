/*
 * Handles Cronet's callbacks for one URLDownload and writes the response body to the destination
 * file or, when there is none, to an in-memory buffer that ends up in download.downloadedBytes.
 * onResponseStarted records status, headers, ETag and Content-Length, then either starts a read
 * loop that writes each chunk through a channel and asks for the next, or cancels the request with
 * a CancelReason. onCanceled turns that reason into a failure or a success. onCanceled, onFailed
 * and onSucceeded first tell the timeout handler the request ended and close the stream, and only
 * then check for a user cancel. Failures go to the retry handler, which may supply a replacement
 * request; only when it doesn't is the listener told.
 */
package fi.selbenix.common.urldownload

import fi.selbenix.common.Log
import fi.selbenix.common.utils.getCaseInsensitive
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.MalformedURLException
import java.net.URL
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.channels.Channels
import java.nio.channels.WritableByteChannel
import org.chromium.net.CronetException
import org.chromium.net.UrlRequest
import org.chromium.net.UrlResponseInfo

internal class CronetRequestCallback private constructor(
    private val download: URLDownload,
    private val retryHandler: CronetRetryHandler,
    private val timeoutHandler: CronetRequestTimeoutHandler,
    private var listener: CronetRequestCompletionListener,
) : UrlRequest.Callback() {
    companion object {
        /**
         * Returns null when the destination's parent directory neither exists nor can be created.
         * A download with no destination file, or one whose file has no parent, always gets a
         * callback.
         */
        internal fun callback(
            download: URLDownload,
            retryHandler: CronetRetryHandler,
            timeoutHandler: CronetRequestTimeoutHandler,
            listener: CronetRequestCompletionListener,
        ): CronetRequestCallback? {
            download.destinationFile?.parentFile?.let {
                if (!it.exists() && !it.mkdirs()) {
                    Log.error { "Could not create parent directory for file at: $it" }
                    return null
                }
            }

            return CronetRequestCallback(download, retryHandler, timeoutHandler, listener)
        }
    }

    /**
     * Set only in prepareDownload; it stays null when the body is never read, and
     * closeOutputStream then does nothing.
     */
    private var outputStream: OutputStream? = null
    private var receiveChannel: WritableByteChannel? = null
    /**
     * Stays 0 when the response has no Content-Length header, so progress is then reported against
     * a total of 0.
     */
    private var contentLength = 0L
    private var receivedBytes = 0L
    /**
     * Set in onResponseStarted just before this class cancels the request, so onCanceled can tell
     * its own cancels apart from the others.
     */
    private var cancelReason: CancelReason? = null

    enum class CancelReason {
        UNSATISFIABLE_RANGE,
        FULL_FILE_ON_DISK,
        SKIP_BODY_DOWNLOAD,
    }

    private fun closeOutputStream(outputStream: OutputStream?) {
        when (outputStream) {
            is ByteArrayOutputStream -> {
                // The in-memory body is published only when the stream is closed, which happens on
                // cancel and failure as well as on success.
                download.downloadedBytes = outputStream.toByteArray()
                outputStream.close()
            }
            is FileOutputStream -> {
                outputStream.flush()
                outputStream.close()
            }
        }
    }

    @Throws(FileNotFoundException::class)
    private fun prepareDownload() {
        // Opens the file in append mode when resuming is allowed, so new bytes follow the part
        // already on disk; onResponseStarted truncates it when the server did not answer with a
        // partial body.
        outputStream = download.destinationFile?.let { destinationFile ->
            FileOutputStream(destinationFile, download.canTryResume())
        } ?: ByteArrayOutputStream()
        receiveChannel = Channels.newChannel(outputStream)
    }

    private fun shouldDownloadBody() = download.responseInterceptor.shouldDownloadBody(
        download.httpStatusCode,
        download.requestMethod,
        download.responseHeaders
    )

    override fun onCanceled(request: UrlRequest?, info: UrlResponseInfo?) {
        timeoutHandler.didComplete()

        closeOutputStream(outputStream)

        if (download.isCanceled) {
            return // Nothing to do, dispose silently
        }

        // With no reason set, the cancel came from neither the user nor this class; only a timeout
        // is reported, and any other such cancel reaches no listener.
        cancelReason?.let {
            when (it) {
                CancelReason.UNSATISFIABLE_RANGE -> {
                    Log.debug { "Failing request due to unsatisfiable range." }
                    // The next attempt then starts its Range one byte before the file's end, so a
                    // file that is already complete still asks for a byte.
                    download.setCheckForFullFileInNextRetry(true) // Check full file in next retry

                    onFailed(
                        request,
                        info,
                        UnsatisfiableRangeException(),
                    )
                }
                CancelReason.FULL_FILE_ON_DISK -> {
                    // Reports the download as complete, with received and total both equal to the
                    // announced length.
                    download.onProgressUpdate(contentLength, contentLength)
                    onSucceeded(request, info)
                }
                CancelReason.SKIP_BODY_DOWNLOAD -> {
                    onSucceeded(request, info)
                }
            }
        } ?: run {
            if (download.didTimeout()) {
                onFailed(request, info, TimeoutException())
            }
        }
    }

    override fun onFailed(
        request: UrlRequest?,
        info: UrlResponseInfo?,
        error: CronetException?,
    ) {
        timeoutHandler.didComplete()

        closeOutputStream(outputStream)

        if (download.isCanceled) {
            return // Nothing to do, dispose silently
        }

        // A non-null result is the retry action; when it runs, this attempt reports no completion
        // of its own.
        retryHandler.retryRequest(error)?.let {
            it.invoke()
        } ?: run {
            Log.debug { "Download failed for URL: ${download.url}" }
            download.notifyListenerOnDownloadComplete(false, error)
            listener.onDownloadCompleted(download)
        }
    }

    override fun onReadCompleted(request: UrlRequest?, info: UrlResponseInfo?, byteBuffer: ByteBuffer?) {
        timeoutHandler.didRead()

        // Cancelling here leads to onCanceled, which returns early because the download is marked
        // canceled.
        if (download.isCanceled) {
            request?.cancel()

            return
        }

        // Flip the buffer so that the received data can be read from it
        (byteBuffer as Buffer?)?.flip()

        try {
            receiveChannel?.write(byteBuffer)
        } catch (e: IOException) {
            Log.error(e)
            // Cronet treats an exception thrown from a callback as a failure of the request.
            throw e
        }

        // After the write, position equals the chunk size. Only a written chunk is counted.
        receivedBytes += byteBuffer?.position() ?: 0
        download.onProgressUpdate(receivedBytes, contentLength)

        (byteBuffer as Buffer?)?.clear()
        // The same direct buffer is reused for every chunk; clear resets position and limit so the
        // next read can fill it completely.
        request?.read(byteBuffer)
    }

    @Throws(IOException::class)
    override fun onRedirectReceived(request: UrlRequest?, info: UrlResponseInfo?, newLocationUrl: String?) {
        timeoutHandler.didReceiveResponse()

        if (download.isCanceled) {
            request?.cancel()

            return
        }

        Log.verbose { "Redirect: ${download.url} -> $newLocationUrl" }

        val from = info?.url
        // When either URL is missing, redirectAllowed stays null and the redirect is not blocked.
        val to = if (from != null) newLocationUrl else null
        val redirectAllowed = from?.let { fromUrl -> to?.let { toUrl -> shouldAllowRedirect(URL(fromUrl), toUrl) } }
        if (redirectAllowed == false) {
            throw IOException("HTTP scheme changed, not allowing redirect")
        }

        // A non-null result replaces this request: it is cancelled and the returned action runs
        // instead of following the redirect.
        retryHandler.cookieRedirectRequest(info)?.let {
            request?.cancel()
            it.invoke()
        } ?: run {
            request?.followRedirect()
        }
    }

    // Allows redirects that keep the protocol or upgrade from http to https
    @Throws(MalformedURLException::class)
    fun shouldAllowRedirect(previousUrl: URL, location: String?): Boolean {
        // A relative location is resolved against the previous URL, so "/next" from an https page
        // stays https and is allowed; an https page redirecting to an http URL is rejected.
        val finalUrl = URL(previousUrl, location)
        val protocolsSame = previousUrl.protocol == finalUrl.protocol
        val protocolChanged = previousUrl.protocol == "http" && finalUrl.protocol == "https"
        return protocolsSame || protocolChanged
    }

    @Throws(IOException::class)
    override fun onResponseStarted(request: UrlRequest?, info: UrlResponseInfo?) {
        timeoutHandler.didReceiveResponse()

        if (download.isCanceled) {
            request?.cancel()

            return
        }

        Log.verbose { "${download.url}: $info" }

        info?.allHeaders?.let { download.responseHeaders = HeaderUtils.getFlattenedHeaderFields(it) }
        info?.httpStatusCode?.let { statusCode ->
            download.httpStatusCode = statusCode
        }

        info?.allHeaders?.let {
            it.getCaseInsensitive("ETag")?.let { eTag ->
                download.etag = eTag.firstOrNull()
            }
        }

        info?.allHeaders?.let {
            it.getCaseInsensitive("Content-Length")?.let { contentLengthValue ->
                contentLength = contentLengthValue.firstOrNull()?.toLong() ?: 0
            }
        }

        download.setExpectedContentLength(contentLength)
        download.notifyListenerOnReceivedResponse()

        // 416 is Range Not Satisfiable, the answer to a Range header that starts at or past the
        // end of the resource.
        if (info?.httpStatusCode == 416) {
            cancelReason = CancelReason.UNSATISFIABLE_RANGE
            request?.cancel()

            return // Nothing to do
        }

        // The complete file is already on disk, so the body is not downloaded again
        if (retryHandler.isFullFileOnDisk(contentLength)) {
            cancelReason = CancelReason.FULL_FILE_ON_DISK
            request?.cancel()

            return
        }

        if (!shouldDownloadBody()) {
            cancelReason = CancelReason.SKIP_BODY_DOWNLOAD
            request?.cancel()

            return
        }

        prepareDownload()

        // One 64 KiB direct buffer is allocated per response and passed back to each following
        // read.
        request?.read(ByteBuffer.allocateDirect(64 * 1024))

        // Truncate files that cannot or should not be appended to
        (outputStream as? FileOutputStream)?.let {
            // A 200 answer sends the whole body, so appending it to the bytes already on disk
            // would corrupt the file; only a 206 partial answer to a resumable download keeps
            // them.
            if (!download.canTryResume() || download.httpStatusCode != 206) {
                it.channel.truncate(0)
            }
        }

        timeoutHandler.didStartReading()
    }

    /**
     * Also reached from onCanceled for a full file on disk or a skipped body, with no stream open.
     */
    override fun onSucceeded(request: UrlRequest?, info: UrlResponseInfo?) {
        timeoutHandler.didComplete()

        closeOutputStream(outputStream)

        if (download.isCanceled) {
            return // Nothing to do, dispose silently
        }

        Log.debug { "Download completed successfully, URL: ${download.url}, status: ${download.httpStatusCode}" }

        download.notifyListenerOnDownloadComplete(true, null)
        DownloadErrorReporting.sendErrorReportIfNeeded(download)
        listener.onDownloadCompleted(download)
    }
}
