/*
 * Reports failed downloads to error reporting, with a shortened URL in the message.
 * sendErrorReportIfNeeded sends a report only for status codes of 404 and above, and only while
 * queue settings allow reporting; the full URL goes in the extras map. If shortening the URL
 * throws, that exception is reported instead and the status report is skipped.
 */
package fi.selbenix.common.urldownload

import android.net.Uri
import fi.selbenix.common.utils.RichieErrorReporting
import java.net.URL

internal object DownloadErrorReporting {

  // Keeps the scheme, the authority and at most the first three path segments of the URL.
  private fun truncatedUrl(url: URL): String? {
    return try {
      val parsedUri = Uri.parse(url.toString())
      val uriBuilder = Uri.Builder().apply {
        scheme(url.protocol)
        authority(url.authority)
        var path = ""
        var i = 0
        for (component in parsedUri.pathSegments) {
          if (i == 0) {
            path += component
          } else {
            path += "/" + component
          }
          i++

          if (i >= 3) {
            break
          }
        }
        path(path)
      }

      uriBuilder.build().toString()
    } catch (e: Exception) {
      RichieErrorReporting.sendErrorReport(e)
      null
    }
  }

  fun sendErrorReportIfNeeded(download: URLDownload) {
    // Codes 400 to 403 are not reported, while every code of 404 and above is, including 5xx.
    if (download.httpStatusCode >= 404 && !UrlDownloadQueueSettings.INSTANCE.isErrorReportingDisabled()) {
      val url = download.url
      val truncatedUrl = truncatedUrl(url)
      if (truncatedUrl != null) {
        val extras = mutableMapOf(
          "URL" to url.toString(),
        )
        RichieErrorReporting.sendErrorReport("HTTP status code ${download.httpStatusCode} for URL: $truncatedUrl", "Error details", extras)
      }
    }
  }
}
