/*
 * Log message reporting that the app content feed download finished, with its etag download
 * result.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.common.Log
import fi.selbenix.common.networking.EtagDownload

internal class AppContentFeedDownloadMessage(private val result: EtagDownload.Result) : Log.LogMessage {
    override fun message(): String = "app content feed download completed: $result"
}
