/*
 * A category holding library entries, optionally marked as a search view.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibrary.library.BookLibraryEntry

data class BookListCategory(
    val bookList: List<BookLibraryEntry>,
    val isSearchView: Boolean = false
) : CategoryDescription()
