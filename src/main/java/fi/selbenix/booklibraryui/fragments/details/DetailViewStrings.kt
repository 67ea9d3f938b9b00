/*
 * Picks the strings a details view shows: in BOOK mode they come from the book entry and its
 * metadata, and in any other mode from the metadata track whose guid matches trackGuid.
 */
package fi.selbenix.booklibraryui.fragments.details

import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.fragments.BookDetailsFragment
import fi.selbenix.booklibraryui.metadata.BookMetadata
import fi.selbenix.common.Guid

fun detailViewStrings(viewMode: BookDetailsFragment.ViewMode, libraryEntry: BookLibraryEntry, metadata: BookMetadata?, trackGuid: Guid?): DetailStrings {
    return if (viewMode == BookDetailsFragment.ViewMode.BOOK) {
        DetailStrings(
            libraryEntry.remoteBook.title,
            libraryEntry.remoteBook.authorOrArtist,
            metadata?.description,
            if (metadata?.extraMetadata?.hasReview == true) metadata.extraMetadata.bookreviewDescription else null,
            if (metadata?.extraMetadata?.hasArticleId == true) metadata.extraMetadata.articleId else null
        )
    } else {
        // If nothing matches, including when the metadata has no audio items, the track title and
        // artist are null and only the book title remains.
        val currentTrack = metadata?.audioItems?.find { trackGuid == it.guid }

        DetailStrings(
            currentTrack?.title,
            libraryEntry.remoteBook.title,
            currentTrack?.artist,
            null,
            null
        )
    }
}
