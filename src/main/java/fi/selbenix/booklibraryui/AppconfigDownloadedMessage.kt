/*
 * Log message reporting that the appconfig download finished, including the etag download result
 * as text.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.common.Log
import fi.selbenix.common.networking.EtagDownload

internal class AppconfigDownloadedMessage(private val result: EtagDownload.Result) : Log.LogMessage {
    override fun message(): String = "appconfig downloaded: $result"
}
