/*
 * View model for related books: named groups of books in display order.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibrary.library.BookLibraryEntry

data class RelatedViewModel(val items: List<Item>) {
    data class Item(val displayName: String, val books: List<BookLibraryEntry>)
}
