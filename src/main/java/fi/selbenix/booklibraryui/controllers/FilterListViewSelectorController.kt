/*
 * Shows the current filter as an icon and a title in a given view, and opens a selector fragment
 * for picking another filter. The selection lives in a map shared across instances and keyed by
 * uuid, so every controller built with the same uuid reads the same filter.
 */
package fi.selbenix.booklibraryui.controllers

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import fi.selbenix.booklibraryui.BookLibraryController
import fi.selbenix.booklibraryui.R
import java.util.UUID

class FilterListViewSelectorController(
    private val filterView: View,
    private val uuid: UUID
) : FilterSelector {
    /**
     * Falls back to ALL while no filter is stored for this uuid.
     */
    override val currentSelection: Filter
        get() = selections[uuid] ?: Filter.ALL

    fun showSelectorView(filters: List<Filter>) {
        // The fragment receives the uuid and the current filter, so it can show which one is
        // active.
        BookLibraryController.openFragmentInCurrentTab(FilterSelectorFragment.create(filters, uuid, currentSelection))
    }

    /**
     * Reads currentSelection at call time, so the view only reflects a new selection once this
     * runs again.
     */
    fun updateView() {
        filterView.findViewById<ImageView>(R.id.booklibraryuiFilterItemIcon).apply {
            setImageResource(currentSelection.imageResourceId)
        }
        filterView.findViewById<TextView>(R.id.booklibraryuiFilterItem).apply {
            setText(currentSelection.titleResourceId)
        }
    }

    companion object {
        val selections = mutableMapOf<UUID, Filter>()
    }
}
