/*
 * Drives a book grid in a RecyclerView together with a filter selector and a multi-select delete
 * mode. setupView builds the layout manager, the adapter and a selector controller.
 * onBookListShouldUpdate then supplies filter-to-books pairs, and every list update or filter
 * change pushes the matching list into the adapter. The delete selection is a set of guids shared
 * by the adapter callbacks, the select-all and delete buttons, and the inDeleteMode setter, which
 * empties it when delete mode ends. onDestroy leaves delete mode and drops the view references.
 */
package fi.selbenix.booklibraryui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.adapters.BookListAdapter
import fi.selbenix.booklibraryui.controllers.Filter
import fi.selbenix.booklibraryui.controllers.FilterListViewSelectorController
import fi.selbenix.booklibraryui.controllers.FilterRadioGroupSelectorController
import fi.selbenix.booklibraryui.controllers.FilterSelector
import fi.selbenix.booklibraryui.fragments.BookDetailsFragment
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.RAssert
import java.util.UUID

class BookListFragmentHelper(
    private val context: Context,
    private val listType: BookCoverOverlayProvider.Type,
    private val deleteDelegate: DeleteDelegate? = null,
    private val selectionDidChangeListener: (() -> Unit)? = null,
) : FilterSelector.SelectionListener, BookListAdapter.DeleteDelegate {
    companion object {
        val bookListFilters = listOf(
            Filter.ALL,
            Filter.AUDIOBOOKS,
        )

        /**
         * Builds the two default lists in the same order as bookListFilters: ALL gets every entry
         * and AUDIOBOOKS only entries whose remote book has an audiobook. A null input still
         * yields both pairs, each with an empty list.
         */
        fun bookListFilteredBooks(books: List<BookLibraryEntry>?): List<Pair<Filter, List<BookLibraryEntry>>> {
            val booksNotNull = books.orEmpty()
            return listOf(
                bookListFilters[0] to booksNotNull,
                bookListFilters[1] to booksNotNull.filter { book ->
                    book.remoteBook.hasAudiobook
                },
            )
        }
    }

    interface DeleteDelegate {
        fun onDidEnterDeleteMode()
        fun onDidExitDeleteMode()
        fun onDidUpdateSelection(selectedItemCount: Int)
        fun onDeleteItems(guids: List<Guid>)
    }

    private var listViewManager: RecyclerView.LayoutManager? = null
    private var listViewAdapter: BookListAdapter? = null
    private var bookTypeSelectorController: FilterSelector? = null
    private var segmentedControl: View? = null

    /**
     * The setter acts only on a real change. Leaving delete mode empties the selection and redraws
     * the adapter so highlights disappear, while entering only notifies the delegate.
     */
    var inDeleteMode: Boolean = false
        set(newValue) {
            if (field != newValue) {
                field = newValue
                if (field) {
                    deleteDelegate?.onDidEnterDeleteMode()
                } else {
                    itemsToDelete.clear()
                    deleteDelegate?.onDidExitDeleteMode()
                    listViewAdapter?.notifyDataSetChanged()
                }
            }
        }

    /**
     * Null when no selector controller exists, as with a single filter, so callers fall back to
     * Filter.ALL.
     */
    val currentFilter: Filter?
        get() = bookTypeSelectorController?.currentSelection
    private var bookLists: List<Pair<Filter, List<BookLibraryEntry>>>? = null

    private val itemsToDelete: MutableSet<Guid> = mutableSetOf()

    fun onDestroy() {
        listViewAdapter?.onDestroy()
        // Runs the inDeleteMode setter, so the selection is cleared and the delegate notified only
        // if delete mode was on.
        inDeleteMode = false
        listViewManager = null
        listViewAdapter = null
        bookTypeSelectorController = null
        segmentedControl = null
    }

    fun setupView(
        bookListView: RecyclerView,
        segmentedControl: RadioGroup,
        filters: List<Filter>,
        filterView: View? = null,
        filterUuid: UUID? = null,
    ) {
        val mode = BookListAdapter.ListType.VERTICAL
        val widthCalculator = BookListItemWidthCalculator(
            bookListView,
            mode
        )
        listViewManager = DynamicColumnsGridLayoutManager(context).apply {
            maxColumnWidth = widthCalculator.itemWidthWithPadding
        }
        this.segmentedControl = segmentedControl
        listViewAdapter = BookListAdapter(
            LayoutInflater.from(context),
            widthCalculator,
            listType,
            if (deleteDelegate != null) this else null
        ) { book ->
            onBookSelected(book)
        }
        // Shows the first list, which is ALL in the default ordering, if lists arrived before
        // setup; otherwise the adapter gets null until onBookListShouldUpdate runs.
        listViewAdapter?.setBooks(bookLists?.get(0)?.second)
        bookListView.layoutManager = listViewManager
        bookListView.adapter = listViewAdapter
        bookListView.itemAnimator = null

        // More than three filters use the list-view selector, which needs filterView and
        // filterUuid, and checkNotNull throws if either is missing. Exactly one filter hides both
        // controls. Zero, two or three filters use the radio group.
        bookTypeSelectorController = if (filters.size > 3) {
            checkNotNull(filterView)
            checkNotNull(filterUuid)
            segmentedControl.visibility = View.GONE
            filterView.visibility = View.VISIBLE
            val listController = FilterListViewSelectorController(filterView, filterUuid)
            listController.updateView()
            filterView.setOnClickListener {
                listController.showSelectorView(filters)
            }
            listController
        } else if (filters.size == 1) {
            // No use in showing the filter element if there isn't more than one.
            segmentedControl.visibility = View.GONE
            filterView?.visibility = View.GONE
            null
        } else {
            this.segmentedControl?.visibility = View.VISIBLE
            filterView?.visibility = View.GONE
            // currentFilter still reads the previous controller, because the property is assigned
            // only after this expression; on first setup it is null.
            FilterRadioGroupSelectorController(segmentedControl, this, filters, currentFilter)
        }
    }

    fun didPressSelectAllButton() {
        if (!inDeleteMode) {
            Log.warn { "Select all button pressed despite not being in edit mode." }
        } else {
            Log.debug { "" }
            (currentFilter ?: Filter.ALL).let { filter ->
                listForFilter(filter)?.let { books ->
                    books.forEach { book ->
                        itemsToDelete.add(book.guid)
                    }
                    notifyDidUpdateSelection()
                }
            }
        }
    }

    fun didPressDeleteButton() {
        if (!inDeleteMode) {
            Log.warn { "Delete button pressed despite not being in edit mode." }
        } else {
            Log.debug { "" }
            // The selection is not cleared here; it is emptied only when inDeleteMode is set back
            // to false.
            deleteDelegate?.onDeleteItems(itemsToDelete.toList())
        }
    }

    fun onBookListShouldUpdate(bookLists: List<Pair<Filter, List<BookLibraryEntry>>>) {
        // There are expected to be at least 2 book lists.
        RAssert.assert(bookLists.size >= 2)
        this.bookLists = bookLists
        // Passes false so a data refresh keeps the current scroll position.
        updateBookListViewForFilter(currentFilter ?: Filter.ALL, false)
    }

    /** Returns true if the filter selector has been hidden. */
    private fun hideFilterSelectorIfNeeded(): Boolean {
        val bookLists = bookLists ?: return false
        // The auto-hide rule applies only when the lists are exactly ALL then AUDIOBOOKS and the
        // radio-group selector is in use.
        if (!isUsingDefaultFilters()) {
            // Keep current visibility
            return false
        }

        // Under the default ordering the first pair is the ALL list.
        val nonAllBooks = bookLists[0].second
        if (nonAllBooks.isEmpty()) {
            return false
        }

        val epubOnly = nonAllBooks.all { book -> book.remoteBook.hasEpub && !book.remoteBook.hasAudio }
        val audioOnly = nonAllBooks.all { book -> book.remoteBook.hasAudio && !book.remoteBook.hasEpub }

        // Example: three books that all have an epub and no audio make epubOnly true, so the
        // selector is hidden. A mix of epub-only and audio books leaves both flags false, so the
        // selector is shown.
        return if (epubOnly || audioOnly) {
            segmentedControl?.visibility = View.GONE
            true
        } else {
            segmentedControl?.visibility = View.VISIBLE
            false
        }
    }

    private fun isUsingDefaultFilters(): Boolean {
        // List equality compares element by element, so the filters must also appear in the same
        // order.
        return bookLists?.map { it.first } == bookListFilters &&
            bookTypeSelectorController is FilterRadioGroupSelectorController
    }

    private fun notifyDidUpdateSelection() {
        deleteDelegate?.onDidUpdateSelection(itemsToDelete.size)
        listViewAdapter?.notifyDataSetChanged()
    }

    private fun onBookSelected(book: BookLibraryEntry) {
        BookLibraryController.openFragmentInCurrentTab(BookDetailsFragment.createBookDetailsFragment(book))
    }

    override fun isInDeleteMode(): Boolean = inDeleteMode

    /**
     * Returns false outside delete mode even if a guid is still in the set.
     */
    override fun isItemSelected(guid: Guid): Boolean = inDeleteMode && itemsToDelete.contains(guid)

    /**
     * A long press enters delete mode and then toggles the item, so a long press on an already
     * selected item deselects it.
     */
    override fun onDidLongPressItem(guid: Guid) {
        Log.debug { guid.toString() }
        if (!inDeleteMode) {
            inDeleteMode = true
        }
        onDidSelectItem(guid)
    }

    fun listForFilter(filter: Filter): List<BookLibraryEntry>? =
        bookLists?.firstOrNull { it.first == filter }?.second

    override fun onDidSelectItem(guid: Guid) {
        Log.debug { guid.toString() }
        // Toggles membership: selecting A and then B gives a count of 2, and selecting A again
        // drops the count to 1.
        if (itemsToDelete.contains(guid)) {
            itemsToDelete.remove(guid)
        } else {
            itemsToDelete.add(guid)
        }
        notifyDidUpdateSelection()
    }

    override fun onSelectionDidChange(filter: Filter) {
        Log.debug { filter.toString() }
        updateBookListViewForFilter(filter, true)
        selectionDidChangeListener?.invoke()
    }

    /**
     * Reapplies the current filter without scrolling and does nothing when there is no selector.
     */
    fun setFilter() {
        currentFilter?.let { filter ->
            updateBookListViewForFilter(filter, false)
        }
    }

    private fun updateBookListViewForFilter(filter: Filter, scrollToTop: Boolean) {
        // When the selector is hidden, ALL is forced, so the list never stays stuck on a filter
        // the user can no longer change.
        val filterOrAll = if (hideFilterSelectorIfNeeded()) {
            Filter.ALL
        } else {
            filter
        }
        listViewAdapter?.setBooks(listForFilter(filterOrAll))
        if (scrollToTop) {
            // Only user-driven filter changes pass true, so only those jump back to the first
            // item.
            listViewManager?.scrollToPosition(0)
        }
    }

    val selectedItemCount: Int
        get() = itemsToDelete.size
}
