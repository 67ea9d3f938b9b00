/*
 * Shows a list of filters, each with how many books it matches, and records the one the user taps
 * before leaving the screen. The create function packs the filters, a selection UUID and the
 * current filter into the arguments, and onCreate reads them back. The list is filled when the
 * view is built if a book library is already present, and again on each onBookLibraryUpdated. A
 * tap stores the filter in FilterListViewSelectorController.selections under the UUID, then pops
 * the back stack.
 */
package fi.selbenix.booklibraryui.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibraryui.BookLibraryHolder
import fi.selbenix.booklibraryui.Provider
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.fragments.ActionBarUpdatingFragment
import fi.selbenix.common.RAssert
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.common.tryCatch
import java.util.UUID

internal class FilterSelectorFragment : ActionBarUpdatingFragment() {
    private var filters: List<Filter>? = null
    private var selectionUuid: UUID? = null
    private var currentSelection: Filter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        RAssert.assert(arguments != null)

        // Filters travel as enum ordinals, so this lookup depends on Filter keeping the same
        // declaration order as when create packed them; the order of the list is kept.
        filters = arguments?.getIntArray(KEY_FILTERS)?.map { Filter.values()[it] }
        // If no UUID was passed, a fresh random one is used, so a choice is still stored, but
        // under a key the creator does not hold.
        selectionUuid = arguments?.getSerializable(KEY_SELECTION_UUID) as? UUID ?: UUID.randomUUID()
        // getInt returns 0 for a missing key, so the first Filter constant is the fallback; an
        // ordinal of 2 gives Filter.values()[2].
        currentSelection = Filter.values()[arguments?.getInt(KEY_CURRENT_SELECTION) ?: 0]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.booklibraryui_fragment_filter, container, false)

        listViewManager = LinearLayoutManager(context)
        listViewAdapter = FilterSelectorListAdapter(inflater) { filter -> didSelectFilter(filter) }

        listView = view.findViewById<RecyclerView>(R.id.booklibraryuiFilterList).apply {
            setHasFixedSize(true)
            layoutManager = listViewManager
            adapter = listViewAdapter
        }

        // If a library is already loaded, the list is filled right away instead of waiting for the
        // next library update.
        BookLibraryHolder.bookLibrary?.also { onBookLibraryUpdated(it) }

        return view
    }

    /**
     * No custom action bar layout is used; the title is null while the fragment has no context.
     */
    override val actionBarId: Int? = null
    override val actionBarTitle: String? get() = context?.resources?.getString(R.string.booklibraryui_title_library)

    override fun onDestroyView() {
        // These are cleared so results arriving after the view is gone find a null adapter and are
        // dropped by the safe call in onBookLibraryUpdated.
        listView = null
        listViewAdapter = null
        listViewManager = null

        super.onDestroyView()
    }

    override fun onBookLibraryUpdated(bookLibrary: BookLibrary) {
        filters?.also { filters ->
            filterController.get { filterController ->
                filterController.apply(filters, bookLibrary).subscribe { lists ->
                    listViewAdapter?.apply {
                        // Each result pairs a filter with its matching items, reduced here to a
                        // count, so a pair of ALL and twelve books becomes a row showing ALL and
                        // 12.
                        setFilters(lists.map { list -> Pair(list.first, list.second.size) }, currentSelection ?: Filter.ALL)
                    }
                }
            }
        }
    }

    /**
     * Will hold the `RecyclerView` showing the list of filters.
     */
    private var listView: RecyclerView? = null

    /**
     * Will hold the `LayoutManager` responsible for the positioning of list items in `listView`.
     */
    private var listViewManager: RecyclerView.LayoutManager? = null

    /**
     * Will hold the `Adapter` managing content for `listView`
     */
    private var listViewAdapter: FilterSelectorListAdapter? = null

    private val filterController: ProviderSingleWrapper<LibraryFilterController?> = Provider.libraryFilterController

    private fun didSelectFilter(filter: Filter) {
        // The UUID-keyed map is how the choice leaves this fragment; it is written before popping
        // the back stack.
        selectionUuid?.also { FilterListViewSelectorController.selections[it] = filter }
        // Any exception from popBackStack is caught here instead of escaping the click handler.
        tryCatch {
            fragmentManager?.popBackStack()
        }
    }

    companion object {
        private const val KEY_FILTERS = "filters"
        private const val KEY_SELECTION_UUID = "selectionuuid"
        private const val KEY_CURRENT_SELECTION = "currentselection"

        fun create(filters: List<Filter>, selectionUuid: UUID, currentSelection: Filter): FilterSelectorFragment =
                FilterSelectorFragment().also {
                    it.arguments = Bundle().apply {
                        putIntArray(KEY_FILTERS, filters.map { filter -> filter.ordinal }.toIntArray())
                        putSerializable(KEY_SELECTION_UUID, selectionUuid)
                        putInt(KEY_CURRENT_SELECTION, currentSelection.ordinal)
                    }
                }
    }
}
