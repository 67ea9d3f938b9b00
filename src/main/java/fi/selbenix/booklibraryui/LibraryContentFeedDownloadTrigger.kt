/*
 * Ignores its Unit argument and starts the library content feed download, handled by
 * LibraryContentFeedDownloadHandler.
 */
package fi.selbenix.booklibraryui

internal object LibraryContentFeedDownloadTrigger : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        BookLibraryController.libraryContentFeedDownload.download(LibraryContentFeedDownloadHandler)
    }
}
