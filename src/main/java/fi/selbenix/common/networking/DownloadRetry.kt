package fi.selbenix.common.networking

import fi.selbenix.common.Mutable

/**
 * Decides whether a failed download is tried again and after how long. Waits double from one
 * second up to a minute; without any bytes received, it gives up after five tries. A try that
 * received more bytes than any before starts the count again.
 */
class DownloadRetry {
    private var failures = 0
    private var mostBytesReceived = 0L

    /** Sets delay to the wait in seconds. */
    fun shouldRetry(delay: Mutable<Float>): Boolean {
        failures++
        delay.value = minOf(60f, (1 shl minOf(failures - 1, 6)).toFloat())
        return failures <= MAX_RETRIES_WITHOUT_PROGRESS
    }

    fun shouldRetry(bytesReceived: Long, delay: Mutable<Float>): Boolean {
        if (bytesReceived > mostBytesReceived) {
            mostBytesReceived = bytesReceived
            failures = 0
        }
        return shouldRetry(delay)
    }

    companion object {
        private const val MAX_RETRIES_WITHOUT_PROGRESS = 5

        /** Server errors and timeouts are worth another try; other statuses are final. */
        @JvmStatic
        fun isRetryableFailureHTTPStatus(statusCode: Int): Boolean =
            statusCode == 0 || statusCode == 408 || statusCode == 429 || statusCode >= 500
    }
}
