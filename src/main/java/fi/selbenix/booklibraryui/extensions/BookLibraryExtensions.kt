/*
 * Extension functions on BookLibrary that build an openable Book from a library entry and turn a
 * named book list into its entries. The guid overload looks up the entry with book() and hands it
 * to the entry overload, so both give the same result for the same entry.
 */
package fi.selbenix.booklibraryui.extensions

import fi.selbenix.booklibrary.library.Book
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.common.Guid

internal fun BookLibrary.bookForOpening(libraryEntry: BookLibraryEntry): Book {
    return libraryEntry.run {
        // A missing author becomes an empty string, and a missing extraMetadata or isPodcast value
        // counts as not a podcast.
        Book(
            guid = guid,
            bookListNames = bookListMemberships(libraryEntry),
            title = remoteBook.title,
            author = remoteBook.authorOrArtist.orEmpty(),
            isFree = remoteBook.isFreelyAvailable,
            isPodcast = remoteBook.extraMetadata?.isPodcast?.let { isPodcast -> isPodcast } ?: false,
            kind = kind
        )
    }
}

internal fun BookLibrary.bookList(name: String?): List<BookLibraryEntry>? {
    if (name == null) {
        return null
    }

    val bookList = compositionModel?.bookLists?.firstOrNull { it.name == name }
    // Only the first list with a matching name is used, and guids that book() can't resolve are
    // dropped, so the result can be shorter than the stored list.
    return bookList?.books?.mapNotNull { book(it) }
}

internal fun BookLibrary.bookForOpening(guid: Guid): Book? {
    return book(guid)?.let { bookForOpening(it) }
}
