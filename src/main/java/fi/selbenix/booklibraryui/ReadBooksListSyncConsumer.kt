/*
 * Consumer that, on each Unit signal, notifies BookLibraryHolder listeners that the captured
 * library was updated; a null library makes it do nothing.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.rxjava.functions.Consumer

internal class ReadBooksListSyncConsumer<T>(private val bookLibrary: BookLibrary?) : Consumer<Unit> {
    override fun accept(unit: Unit) {
        if (bookLibrary != null) {
            BookLibraryHolder.notifyListenersOnLibraryUpdated(bookLibrary)
        }
    }
}
