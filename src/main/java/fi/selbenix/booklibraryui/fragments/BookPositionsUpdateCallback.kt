/*
 * Function object that, when handed a BookPositions instance, requests an update for the captured
 * library entry's guid.
 */
package fi.selbenix.booklibraryui.fragments

import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.controllers.BookPositions

internal class BookPositionsUpdateCallback(
        private val libraryEntry: BookLibraryEntry
) : (BookPositions) -> Unit {
    override fun invoke(value: BookPositions) {
        value.requestUpdate(libraryEntry.guid)
    }
}
