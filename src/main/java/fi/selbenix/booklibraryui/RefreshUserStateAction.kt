/*
 * Refreshes remote user state: the reading list, the read-books list and the ratings. It notifies
 * library listeners only after the ratings refresh succeeds.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibraryui.ratings.RatingsProvider
import fi.selbenix.booklibraryui.readbookslist.ReadBooksListStore
import fi.selbenix.common.Optional
import nl.komponents.kovenant.ui.successUi

class RefreshUserStateAction(val library: BookLibrary) : (Array<Any>) -> Unit {
    override fun invoke(params: Array<Any>) {
        // Index 0 must hold the ratings Optional and index 1 the read-books Optional; anything
        // else fails the cast.
        val ratingsProvider = params[0] as Optional<RatingsProvider>
        val readBooksListStore = params[1] as Optional<ReadBooksListStore>

        BookLibraryController.readingListController.refreshRemoteReadingList()

        readBooksListStore.value?.refresh()
        // Runs on the UI thread. When no ratings provider is present, no one is notified.
        ratingsProvider.value?.refresh()?.successUi {
            BookLibraryHolder.notifyListenersOnLibraryUpdated(library)
        }
    }
}
