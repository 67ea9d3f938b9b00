/*
 * Handles the end of a library content feed download: logs the result, then reports the feed state
 * as READY, after refreshing the reading list, or as FAILED.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibrary.feed.LibraryContentFeedHolder
import fi.selbenix.common.Log
import fi.selbenix.common.networking.EtagDownload

internal object LibraryContentFeedDownloadHandler : (EtagDownload.Result) -> Unit {
    override fun invoke(downloadResult: EtagDownload.Result) {
        Log.debug(AppContentFeedDownloadMessage(downloadResult))

        // The download result is only logged; readiness is decided solely by whether the holder
        // now has a feed.
        if (LibraryContentFeedHolder.hasLibraryContentFeed) {
            BookLibraryController.refreshReadingList()
            BookLibraryController.checkContentFeedState(ContentFeedState.State.READY)
        } else {
            BookLibraryController.checkContentFeedState(ContentFeedState.State.FAILED)
        }
    }
}
