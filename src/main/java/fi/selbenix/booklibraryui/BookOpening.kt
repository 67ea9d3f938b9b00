/*
 * Hooks before opening a book, which may change the opening policy through its callback, and after
 * opening it.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibrary.library.Book

interface BookOpening {
    fun onWillOpenBook(book: Book, currentPolicy: BookOpeningPolicy, callback: (BookOpeningPolicy) -> Unit)
    fun onDidOpenBook(book: Book, mediaType: BookType)
}
