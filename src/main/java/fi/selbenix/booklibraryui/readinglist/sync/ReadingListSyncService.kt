/*
 * Keeps a reading list in step with a server by layering locally stored edits on top of the last
 * server copy. On construction it reads the saved server list from disk, applies all stored edits
 * to it to get the local list, and notifies listeners. update turns the difference between two
 * lists into ACTIVE and REMOVED edits. refresh merges those edits through the event store,
 * recomputes the local list and sends every edit to the server. A successful reply replaces the
 * server copy on disk, drops the sent edits and recomputes again, unless clear marked the cancel
 * token first.
 */
package fi.selbenix.booklibraryui.readinglist.sync

import fi.selbenix.booklibraryui.model.ReadingList
import fi.selbenix.booklibraryui.model.ReadingListHost
import fi.selbenix.booklibraryui.readinglist.ReadingListDidUpdateListener
import fi.selbenix.booklibraryui.readinglist.ReadingListStore
import fi.selbenix.booklibraryui.readinglist.sync.ReadingListEdit.NewState
import fi.selbenix.common.Log
import fi.selbenix.common.Optional
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.common.rx.subscribeBy
import fi.selbenix.rxjava.functions.Consumer

class ReadingListSyncService(
    private val networking: ReadingListSyncNetworking,
    private val serverDiskStore: ReadingListSyncServerDiskStore,
    private val eventStore: ReadingListEventStore,
    override val readingListHost: ReadingListHost
) : ReadingListStore {
    /**
     * Each refresh replaces this with a fresh, unset token, and clear sets the current one to
     * true. The network reply handler reads it and then resets it to null.
     */
    private var cancelToken: ProviderSingleWrapper<Boolean>? = null

    /** Latest reading list state as according to the server */
    private var serverReadingList: ReadingList? = null
    /** Latest reading list state incl. local edits, may not be in sync with server. */
    private var localReadingList: ReadingList? = null

    private val listeners: MutableSet<ReadingListDidUpdateListener> = mutableSetOf()
    /**
     * Set to true after every local computation. refresh hands its work to this wrapper's get
     * callback, so merging waits on the first computation.
     */
    private val localReadingListLoaded = ProviderSingleWrapper<Boolean>()

    init {
        serverDiskStore
            .read()
            .subscribe(Consumer<Optional<ReadingList?>> { readingList ->
                serverReadingList = readingList.value
                // Stored edits are applied on top of the disk copy before any listener hears about
                // the list.
                computeLocalReadingListAndNotify(readingList.value)
            })
    }

    private fun computeLocalReadingListAndNotify(readingList: ReadingList?) {
        // Passing null reads the stored edits without adding new ones.
        eventStore
            .allEdits(null)
            .subscribe(Consumer<List<IdentifiedReadingListEdit>> { edits -> computeLocalReadingListAndNotify(readingList, edits) })
    }

    private fun notifyListeners(readingList: ReadingList?, previousReadingList: ReadingList?) {
        // Iterates over a copy, so a listener can add or remove listeners during onUpdate.
        listeners.toSet().forEach { it.onUpdate(readingList, previousReadingList, true) }
    }

    private fun performNetworkingUpdate(identifiedEdits: List<IdentifiedReadingListEdit>) {
        val single = networking.update(identifiedEdits)
        // On error the edits stay in the event store for a later refresh. On success, a null or
        // unset token means no clear ran, so the reply becomes the new server copy. Otherwise
        // clear runs again to wipe anything the reply could restore.
        single.subscribeBy(
            onError = { Log.warn("Could not update reading list: $it") },
            onSuccess = { resultReadingList ->
                val token = cancelToken
                cancelToken = null

                if (token?.get() == null) {
                    Log.debug { "Reading list updated" }

                    val newReadingList = resultReadingList.readingList
                    serverReadingList = newReadingList
                    serverDiskStore.save(newReadingList)
                    // Only the edits that were sent are removed, so edits stored during the
                    // request survive and are reapplied below.
                    eventStore.removeEdits(identifiedEdits)
                    computeLocalReadingListAndNotify(newReadingList)
                } else {
                    this.clear()
                }
            }
        )
    }

    private fun performRefresh(newEdits: List<IdentifiedReadingListEdit>?) {
        eventStore
            .allEdits(newEdits)
            .subscribe(Consumer<List<IdentifiedReadingListEdit>> {
                val token = cancelToken

                // Skips both the local recompute and the upload once clear has set the token.
                if (token?.get() == null) {
                    // The local list is recomputed before the upload, so listeners see edits
                    // without waiting for the server.
                    computeLocalReadingListAndNotify(serverReadingList, it)
                    performNetworkingUpdate(it)
                }
            })

    }

    override fun addListener(listener: ReadingListDidUpdateListener) {
        listeners.add(listener)
    }

    override fun clear() {
        cancelToken?.set(true)
        // Saves an empty list rather than nothing, so a later disk read yields an empty server
        // list.
        serverDiskStore.save(ReadingList(emptyList()))
        eventStore.clear()
        serverReadingList = null
        localReadingList = null
    }

    /**
     * Null until the first local computation finishes, and again after clear.
     */
    override fun getReadingList(): ReadingList? = localReadingList

    override fun refresh() {
        refresh(newEdits = null)
    }

    override fun removeListener(listener: ReadingListDidUpdateListener) {
        listeners.remove(listener)
    }

    override fun update(readingList: ReadingList, previousReadingList: ReadingList?) {
        // A null previous list counts as empty, so every guid in the new list becomes an ACTIVE
        // edit.
        val previousBookGuids = previousReadingList?.bookGuids ?: emptyList()

        // Example: previous [a, b] and new [b, c] give ACTIVE c and REMOVED a, while b produces no
        // edit.
        val insertEdits = readingList.bookGuids.minus(previousBookGuids).map { ReadingListEdit(it, NewState.ACTIVE) }
        val removeEdits = previousBookGuids.minus(readingList.bookGuids).map { ReadingListEdit(it, NewState.REMOVED) }
        val edits = (insertEdits + removeEdits).map { IdentifiedReadingListEdit(it) }

        refresh(newEdits = edits)
    }

    private fun computeLocalReadingListAndNotify(readingList: ReadingList?, edits: List<IdentifiedReadingListEdit>?) {
        val insertedBookGuids = edits
            ?.filter { it.edit.newState == NewState.ACTIVE }
            ?.map { it.edit.contentGuid }
            ?: emptyList()

        val removedBookGuids = edits
            ?.filter { it.edit.newState == NewState.REMOVED }
            ?.map { it.edit.contentGuid }
            ?: emptyList()

        // Applies edits on top of the server list: inserts first, then removals. The event store
        // keeps only the latest edit for each guid, so that edit decides. A null server list counts
        // as empty, so local edits still apply. Sorting by string makes the equality check below
        // independent of order.
        // Example: server [b], edits ACTIVE a and REMOVED b give [a].
        val bookGuids = (readingList?.bookGuids ?: emptyList()).plus(insertedBookGuids).minus(removedBookGuids)
            .distinct()
            .sortedBy { it.toString() }

        val updatedReadingList = ReadingList(bookGuids)
        // Listeners are only notified when the recomputed list differs from the previous local
        // list.
        val didUpdate = updatedReadingList != localReadingList
        val previousReadingList = localReadingList
        localReadingList = updatedReadingList
        localReadingListLoaded.set(true)

        if (didUpdate) {
            notifyListeners(updatedReadingList, previousReadingList)
        }
    }

    private fun refresh(newEdits: List<IdentifiedReadingListEdit>?) {
        cancelToken = ProviderSingleWrapper()
        localReadingListLoaded.get {
            performRefresh(newEdits)
        }
    }
}
