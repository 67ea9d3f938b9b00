/*
 * Function object that, given a BookMetadataProvider, removes the captured deleted library entries
 * from that provider's cache.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.metadata.BookMetadataProvider

class DeletedEntriesMetadataRemover(private val deletedEntries: List<BookLibraryEntry>) : (BookMetadataProvider) -> Unit {
    override fun invoke(provider: BookMetadataProvider) {
        provider.removeCachedEntries(deletedEntries)
    }
}
