/*
 * Debug log message written when the local audiobook version differs from the downloaded info,
 * just before the listener supplies a replacement; its text names the audiobook's guid.
 */
package fi.selbenix.booklibrary.download

import fi.selbenix.audiobooks.Audiobook
import fi.selbenix.booklibrary.feed.DownloadInfo
import fi.selbenix.common.Log

internal class UpdatedAudiobookMessage(
    val downloadInfo: DownloadInfo,
    val audiobook: Audiobook,
    val listener: BookDownload.Listener
) : Log.LogMessage {
    override fun message(): String {
        return "Audiobook '${audiobook.guid}' updated, replacing"
    }

}
