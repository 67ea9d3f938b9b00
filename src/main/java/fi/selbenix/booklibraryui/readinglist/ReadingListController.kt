/*
 * Keeps a book reading list in an optional ReadingListStore and keeps the BookLibrary in step with
 * it. Add and remove calls copy the store's current ReadingList, change the copy and pass it to
 * the store's update. They then log one analytics event per added or removed guid, using a logger
 * that is provided later. The store calls back into updateListener, which may delete removed books
 * from the library and then tells library listeners to refresh. Until setReadingListStore is
 * called, most methods do nothing or return null or false.
 */
package fi.selbenix.booklibraryui.readinglist

import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibraryui.BookLibraryHolder
import fi.selbenix.booklibraryui.Provider
import fi.selbenix.booklibraryui.analytics.BookEventLogger
import fi.selbenix.booklibraryui.model.ReadingList
import fi.selbenix.booklibraryui.model.ReadingListHost
import fi.selbenix.common.Guid
import fi.selbenix.common.Optional
import fi.selbenix.common.promise.ProviderSingleWrapper

class ReadingListController(private val bookLibrary: BookLibrary) {
    private var readingListStore: ReadingListStore? = null

    private val eventLogger: ProviderSingleWrapper<Optional<BookEventLogger?>> = Provider.bookEventLogger

    /**
     * Registered with the current store. Removed books are deleted only when the store passes
     * true; the refresh happens on every update.
     */
    private val updateListener = object : ReadingListDidUpdateListener {
        override fun onUpdate(
            newReadingList: ReadingList?,
            oldReadingList: ReadingList?,
            shouldDeleteRemovedBooks: Boolean
        ) {
            if (shouldDeleteRemovedBooks) {
                deleteRemovedBooks(newReadingList = newReadingList, previousReadingList = oldReadingList)
            }
            refreshLocalReadingList()
        }
    }

    fun setReadingListStore(readingListStore: ReadingListStore) {
        // Unregisters from the previous store so that it no longer drives this controller. Passing
        // the same store again removes the listener and then adds it back.
        this.readingListStore?.removeListener(updateListener)
        this.readingListStore = readingListStore
        readingListStore.addListener(updateListener)
    }

    val hasReadingListStore: Boolean
        get() {
            return readingListStore != null
        }

    val guids: List<Guid>?
        get() {
            return readingListStore?.getReadingList()?.bookGuids
        }

    fun emptyListPlaceholder(): ReadingListHost.EmptyListPlaceholderStrings? {
        return readingListStore?.readingListHost?.emptyListPlaceholder()
    }

    private fun deleteRemovedBooks(newReadingList: ReadingList?, previousReadingList: ReadingList?) {
        // If either list is missing, nothing is deleted.
        if (newReadingList != null && previousReadingList != null) {
            // List minus removes every occurrence of the other list's guids. For example, previous
            // [a, b, c] minus new [b] gives [a, c].
            val removedGuids: List<Guid> = previousReadingList.bookGuids.minus(newReadingList.bookGuids)
            bookLibrary.delete(removedGuids)
        }
    }

    /**
     * Example: previous [a, b] and new [b, c] give added [c] and removed [a]. The logger arrives
     * through the get callback, and nothing is logged if the Optional holds no value.
     */
    private fun postEventsOnReadingListUpdate(readingList: ReadingList, previousReadingList: ReadingList) {
        val addedGuids: List<Guid> = readingList.bookGuids.minus(previousReadingList.bookGuids)
        val removedGuids: List<Guid> = previousReadingList.bookGuids.minus(readingList.bookGuids)
        eventLogger.get { optionalBookEventLogger: Optional<BookEventLogger?> ->
            for (addedGuid: Guid in addedGuids) {
                val bookEventLogger = optionalBookEventLogger.value
                bookEventLogger?.logEvent(eventName = "Did add book to reading list", guid = addedGuid)
            }
            for (removedGuid: Guid in removedGuids) {
                val bookEventLogger = optionalBookEventLogger.value
                bookEventLogger?.logEvent(eventName = "Did remove book from reading list", guid = removedGuid)
            }
        }
    }

    private fun updateReadingList(readingList: ReadingList, previousReadingList: ReadingList?) {
        readingListStore?.update(readingList, previousReadingList)
        // A missing previous list counts as empty, so every guid in the new list is logged as
        // added.
        postEventsOnReadingListUpdate(readingList, previousReadingList ?: ReadingList(emptyList<Guid>()))
    }

    fun refreshLocalReadingList() {
        // Returns early if there is no store or the store has no list. It also returns early if
        // BookLibraryHolder has no library.
        readingListStore?.getReadingList() ?: return
        BookLibraryHolder.notifyListenersOnLibraryUpdated(
            BookLibraryHolder.bookLibrary ?: return
        )
    }

    fun refreshRemoteReadingList() {
        readingListStore?.refresh()
    }

    fun addToReadingList(guid: Guid) {
        readingListStore ?: return
        val previousReadingList = readingListStore?.getReadingList()
        // A store with no list yet starts from an empty list.
        val copy: MutableList<Guid> = previousReadingList?.bookGuids?.toMutableList() ?: mutableListOf()

        // A guid that is already present causes no update and no event.
        if (!copy.contains(guid)) {
            copy.add(guid)
            val readingList = ReadingList(copy)
            updateReadingList(readingList, previousReadingList)
        }
    }

    fun readingListContainsGuid(guid: Guid): Boolean {
        return readingListStore?.getReadingList()?.bookGuids?.contains(guid) ?: false
    }

    fun clear() {
        readingListStore?.clear()
    }

    fun removeFromReadingList(guid: Guid) {
        val previousReadingList = readingListStore?.getReadingList() ?: return
        val copy = previousReadingList.bookGuids.toMutableList()

        if (copy.contains(guid)) {
            // MutableList.remove drops only the first occurrence of the guid.
            copy.remove(guid)
            val readingList = ReadingList(copy)
            updateReadingList(readingList, previousReadingList)
            // Deletes the book from the library after the store update. The listener deletes too
            // only when the store passes true.
            bookLibrary.delete(bookGuids = listOf(guid))
        }
    }

    fun removeFromReadingList(guids: List<Guid>) {
        val previousReadingList = readingListStore?.getReadingList() ?: return
        // Drops every occurrence of each given guid. The update and the library delete still run
        // for all given guids, even if none of them was in the list.
        val copy = previousReadingList.bookGuids.filterNot { guids.contains(it) }
        val readingList = ReadingList(copy)
        updateReadingList(readingList, previousReadingList)
        bookLibrary.delete(guids)
    }

    fun onEmptyListPlaceholderButtonClicked() {
        readingListStore?.readingListHost?.onEmptyListPlaceholderButtonClicked()
    }
}
