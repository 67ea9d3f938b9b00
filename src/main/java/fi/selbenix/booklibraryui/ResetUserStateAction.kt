/*
 * Clears local user state: the reading list, the ratings and the read-books list. It then notifies
 * library listeners at once.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibraryui.ratings.RatingsProvider
import fi.selbenix.booklibraryui.readbookslist.ReadBooksListStore
import fi.selbenix.common.Optional

class ResetUserStateAction(val library: BookLibrary) : (Array<Any>) -> Unit {

    override fun invoke(params: Array<Any>) {
        // Uses the same parameter layout as RefreshUserStateAction, with ratings at index 0 and
        // the read-books store at index 1.
        val ratingsProvider = params[0] as Optional<RatingsProvider>
        val readBooksListStore = params[1] as Optional<ReadBooksListStore>

        BookLibraryController.readingListController.clear()

        ratingsProvider.value?.clearUserRatings()
        readBooksListStore.value?.clear()

        // Runs synchronously and always notifies, even when both Optionals are empty.
        BookLibraryHolder.notifyListenersOnLibraryUpdated(library)
    }

}
