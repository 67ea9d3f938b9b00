/*
 * Keeps the set of books the user has read by merging the last server reading list with locally
 * queued edits, and sends those edits to the server. The server list is loaded from disk at
 * construction. setCompleted turns a toggle into ACTIVE or REMOVED edits, and refresh applies them
 * to the local list, then sends them through networking. A successful response replaces the server
 * list, saves it to disk, drops the sent edits and recomputes the local list. refresh and clear
 * share cancelToken: clear marks it, and a running update then throws its result away.
 */
package fi.selbenix.booklibraryui.readbookslist

import fi.selbenix.booklibraryui.model.ReadingList
import fi.selbenix.booklibraryui.readinglist.sync.IdentifiedReadingListEdit
import fi.selbenix.booklibraryui.readinglist.sync.ReadingListEdit
import fi.selbenix.booklibraryui.readinglist.sync.ReadingListEventStore
import fi.selbenix.booklibraryui.readinglist.sync.ReadingListSyncNetworking
import fi.selbenix.booklibraryui.readinglist.sync.ReadingListSyncServerDiskStore
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.common.rx.subscribeBy
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.subjects.PublishSubject

class ReadBooksListStore(
    private val networking: ReadingListSyncNetworking,
    private val serverDiskStore: ReadingListSyncServerDiskStore,
    private val eventStore: ReadingListEventStore
) {

    /**
     * Exposes the subject as a plain Observable. It emits only when a recomputed local list
     * differs from the previous one, and the first recompute always counts as a change.
     */
    val didChange: Observable<Unit>
        get() = didChangeSubject
    private val didChangeSubject = PublishSubject.create<Unit>()

    private var serverReadBooksList: ReadingList? = null
    private var localReadBooksList: ReadingList? = null
    /**
     * Rebuilt from the local list on every recompute, so it holds only true entries. setCompleted
     * may add a false entry, which lasts until the next recompute.
     */
    private var completedBooks: MutableMap<Guid, Boolean> = mutableMapOf()
    /**
     * Set by every recompute. refresh runs performRefresh through its get callback, so edits are
     * not built before the initial local list exists.
     */
    private val localBookCompletionsLoaded = ProviderSingleWrapper<Boolean>()

    /**
     * Each refresh creates a new token and clear sets it to true. performRefresh and the update
     * callback treat any value in it as a cancellation.
     */
    private var cancelToken: ProviderSingleWrapper<Boolean>? = null

    init {
        // Applies any stored edits to the saved server list, so isCompleted has answers before the
        // first network response.
        serverDiskStore.read().subscribe { readingList ->
            serverReadBooksList = readingList.value
            computeLocalReadBooksListAndNotify(serverReadBooksList)
        }
    }

    fun clear() {
        // The token stays set until the next refresh replaces it, so performRefresh callbacks that
        // arrive meanwhile do nothing.
        cancelToken?.set(true)
        serverDiskStore.save(ReadingList(emptyList()))
        eventStore.clear()
        serverReadBooksList = null
        localReadBooksList = null
        completedBooks = mutableMapOf()
    }

    /**
     * Guids that were never seen count as not completed.
     */
    fun isCompleted(guid: Guid) = completedBooks[guid] ?: false

    fun refresh() {
        refresh(null)
    }

    fun setCompleted(guid: Guid, isCompleted: Boolean) {
        // Compares the local list before the change with the completed set after it. Example:
        // local [A, B] and C set to true gives [A, B, C] and one ACTIVE edit for C. Setting B to
        // false instead gives [A] and one REMOVED edit for B.
        val previousState = localReadBooksList?.bookGuids?.toList() ?: listOf()
        completedBooks[guid] = isCompleted
        val curState = completedBooks.filterValues { it }.map { it.key }
        val edits = (curState.minus(previousState).map {
            ReadingListEdit(contentGuid = it, newState = ReadingListEdit.NewState.ACTIVE)
        } + previousState.minus(curState).map {
            ReadingListEdit(contentGuid = it, newState = ReadingListEdit.NewState.REMOVED)
        }).map {
            IdentifiedReadingListEdit(it)
        }
        refresh(edits)
    }

    private fun computeLocalReadBooksListAndNotify(readingList: ReadingList?, edits: List<IdentifiedReadingListEdit>?) {
        // Example: server [A, B] with edits ACTIVE C and REMOVED A gives [B, C]. A guid that is
        // both added and removed ends up removed, because minus runs after plus.
        val added = edits?.filter { it.edit.newState == ReadingListEdit.NewState.ACTIVE }?.map { it.edit.contentGuid } ?: listOf()
        val removed = edits?.filter { it.edit.newState == ReadingListEdit.NewState.REMOVED }?.map { it.edit.contentGuid } ?: listOf()
        // Server list plus ACTIVE edits minus REMOVED ones, sorted by string so the equality check
        // below does not depend on order. A null server list counts as empty.
        val resultGuids = (readingList?.bookGuids ?: listOf()).plus(added).minus(removed).distinct().sortedBy { it.toString() }
        val oldLocalReadBooksList = localReadBooksList
        val newLocalReadBooksList = ReadingList(resultGuids)
        val hasChanges = newLocalReadBooksList != oldLocalReadBooksList
        localReadBooksList = newLocalReadBooksList
        // Discards any false entries that setCompleted left in the map.
        completedBooks = newLocalReadBooksList.bookGuids.associateWith { true }.toMutableMap()
        localBookCompletionsLoaded.set(true)
        if (hasChanges) {
            didChangeSubject.onNext(Unit)
        }
    }

    private fun performRefresh(edits: List<IdentifiedReadingListEdit>?) {
        // The local list is updated before the network call, so observers see the edits without
        // waiting for the server.
        eventStore.allEdits(edits).subscribe { identifiedEdits ->
            if (cancelToken?.get() == null) {
                computeLocalReadBooksListAndNotify(serverReadBooksList, identifiedEdits)
                performNetworkingUpdate(identifiedEdits)
            }
        }
    }

    private fun performNetworkingUpdate(identifiedEdits: List<IdentifiedReadingListEdit>) {
        val single = networking.update(identifiedEdits)
        single.subscribeBy(
            {
                Log.warn("Could not update reading list: $it")
            },
            {
                val performedRefresh = cancelToken?.get()
                // Resetting the token means the next performRefresh is not blocked by this update.
                cancelToken = null
                // A value in the cancel token means clear() was called while the update was running.
                if (performedRefresh == null) {
                    Log.debug { "Reading list updated" }
                    serverReadBooksList = it.readingList
                    serverDiskStore.save(it.readingList)
                    // Only the edits sent in this update are removed. Edits queued in the meantime
                    // stay, and the recompute below applies them again.
                    eventStore.removeEdits(identifiedEdits)
                    computeLocalReadBooksListAndNotify(serverReadBooksList)
                } else {
                    // A response for data from before clear() is discarded, and the state is wiped
                    // again.
                    clear()
                }
            }
        )
    }

    private fun computeLocalReadBooksListAndNotify(readingList: ReadingList?) {
        // Used at construction and after a successful update. No new edits exist in those cases,
        // so only the event store's edits are applied.
        eventStore.allEdits(null).subscribe { edits ->
            computeLocalReadBooksListAndNotify(readingList, edits)
        }
    }

    private fun refresh(edits: List<IdentifiedReadingListEdit>?) {
        // A new token drops any earlier cancellation.
        cancelToken = ProviderSingleWrapper()
        localBookCompletionsLoaded.get {
            performRefresh(edits)
        }
    }
}
