/*
 * Function object that looks up whether the captured entry is completed in the read books store
 * and passes the entry with that result to the book actions menu controller. When the store is
 * absent, completed is null.
 */
package fi.selbenix.booklibraryui.fragments

import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.controllers.BookActionsMenuController
import fi.selbenix.booklibraryui.readbookslist.ReadBooksListStore
import fi.selbenix.common.Optional

internal class CompletedStateUpdateCallback(
        private val controller: BookActionsMenuController,
        private val fragment: BookDetailsFragment,
        private val libraryEntry: BookLibraryEntry
) : (Optional<ReadBooksListStore>) -> Unit {
    override fun invoke(value: Optional<ReadBooksListStore>) {
        val completed = value.value?.isCompleted(libraryEntry.guid)
        controller.update(libraryEntry, completed)
    }
}
