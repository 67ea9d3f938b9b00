/*
 * Decides whether, and how, a failed or redirected Cronet download gets a new request.
 * retryRequest counts attempts against maxRetryCount and returns a lambda for the caller to run,
 * or null once the attempts are used up. The lambda builds a fresh request through the factory and
 * starts it, passing this handler along so the count carries across attempts.
 * cookieRedirectRequest copies Set-Cookie values into a Cookie header before re-requesting.
 */
package fi.selbenix.common.urldownload

import fi.selbenix.common.Log
import fi.selbenix.common.tryCatch
import org.chromium.net.CronetException
import org.chromium.net.NetworkException
import org.chromium.net.UrlResponseInfo

internal class CronetRetryHandler(
  private val download: URLDownload,
  private val requestFactory: CronetRequestFactory,
) {
  /**
   * A negative setting falls back to 3; zero disables retries, because the first check in
   * retryRequest then returns null.
   */
  private val maxRetryCount: Int = if (download.maxRetryCount >= 0) {
    download.maxRetryCount
  } else {
    3 // Default until otherwise specified
  }

  private var retryCount: Int = 0

  fun isFullFileOnDisk(contentLength: Long): Boolean {
    // True only when a full-file check was requested and the response reports a content length of
    // exactly 1.
    return (download.checkForFullFileInNextRetry() && contentLength == 1L)
  }

  fun retryRequest(requestException: CronetException?): (() -> Unit)? {
    if (retryCount >= maxRetryCount) {
      return null
    }
    retryCount++

    if (requestException is UnsatisfiableRangeException && download.checkForFullFileInNextRetry()) {
      Log.debug { "Checking if file already exists on disk in full" }
      return {
        // The extra true argument is passed only on this path, after an unsatisfiable range.
        requestFactory.request(download, this, true).start()
      }
    } else if (requestException is NetworkException && requestException.immediatelyRetryable()) {
      Log.debug { "Retrying immediately" }
      return {
        requestFactory.request(download, this).start()
      }
    } else {
      return {
        // Add some incremental delay
        val countFactor = retryCount * 2L - 1
        Log.debug { "Retrying after ${countFactor} seconds." }
        tryCatch {
          Thread.sleep(1000 * countFactor)
        }

        requestFactory.request(download, this).start()
      }
    }
  }

  fun cookieRedirectRequest(info: UrlResponseInfo?): (() -> Unit)? {
    // If info is null or has no "Set-Cookie" entry, the result is null and no new request is made.
    val headerValue: List<String>? = info?.allHeaders?.get("Set-Cookie")
    return headerValue?.joinToString (";") { it }?.let {
      download.setRequestHeader("Cookie", it)
      return {
        requestFactory.request(download, this).start()
      }
    }
  }
}
