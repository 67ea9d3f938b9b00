/*
 * Function object that removes the captured deleted entries from a related items processor's
 * cache; when the Optional holds no processor, nothing happens.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.common.Optional

class DeletedEntriesRelatedItemsRemover(private val deletedEntries: List<BookLibraryEntry>) : (Optional<RelatedItemsProcessor>) -> Unit {
    override fun invoke(relatedItemsProcessorOptional: Optional<RelatedItemsProcessor>) {
        relatedItemsProcessorOptional.value?.removeCachedEntries(deletedEntries)
    }
}
