/*
 * Debug log message written when the local e-book version differs from the downloaded info, just
 * before the listener replaces the book; its text names the book's guid.
 */
package fi.selbenix.booklibrary.download

import fi.selbenix.booklibrary.feed.DownloadInfo
import fi.selbenix.books.Book
import fi.selbenix.common.Log

internal class UpdatedEpubMessage(
    val downloadInfo: DownloadInfo,
    val epub: Book,
    val listener: BookDownload.Listener
) : Log.LogMessage {
    override fun message(): String {
        return "Epub '${epub.guid}' updated, replacing"
    }
}
