/*
 * Binds rows of a filter list, where each row shows a filter's icon, title and item count. The
 * fragment passes in pairs of filter and count, plus the currently selected filter, through
 * setFilters. That call replaces the whole list and redraws every row. The selected filter gets a
 * different background, only the first row shows a top divider, and tapping a row passes its
 * filter to the callback given at construction.
 */
package fi.selbenix.booklibraryui.controllers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.adapters.BookLibraryListViewHolder

internal class FilterSelectorListAdapter(
        private val layoutInflater: LayoutInflater,
        private val onClickListener: (Filter) -> Unit) : RecyclerView.Adapter<BookLibraryListViewHolder>() {

    private var filters: List<Pair<Filter, Int>>? = null
    private var currentSelection: Filter? = null

    /**
     * Before the first setFilters call, the list is empty.
     */
    override fun getItemCount(): Int = filters?.size ?: 0

    fun setFilters(filters: List<Pair<Filter, Int>>, currentSelection: Filter) {
        this.filters = filters
        this.currentSelection = currentSelection
        // The whole data set is swapped at once, so every row is redrawn, not just the changed
        // ones.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BookLibraryListViewHolder, position: Int) {
        holder.view.apply {
            // Rows are recycled, so the divider must be hidden explicitly for every row except the
            // first, not only shown on row 0.
            if (position == 0) {
                findViewById<LinearLayout>(R.id.booklibraryui_filter_item_top_divider).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.booklibraryui_filter_item_top_divider).visibility = View.GONE
            }

            filters?.get(position)?.also { filterAndCount ->
                val filter = filterAndCount.first
                val count = filterAndCount.second

                findViewById<ImageView>(R.id.booklibraryuiFilterItemIcon).setImageResource(filter.imageResourceId)
                findViewById<TextView>(R.id.booklibraryuiFilterItem).setText(filter.titleResourceId)

                // Colours, the count and the click listener are set only when resources are
                // available.
                context?.resources?.also {
                    // The selected filter is compared by enum identity, so only the row whose
                    // filter equals the one given to setFilters is highlighted.
                    if (filter == currentSelection) {
                        setBackgroundColor(ResourcesCompat.getColor(it, R.color.booklibraryuiFilterListItemBackgroundSelected, null))
                    } else {
                        setBackgroundColor(ResourcesCompat.getColor(it, R.color.booklibraryuiFilterListItemBackground, null))
                    }
                    findViewById<TextView>(R.id.booklibraryuiFilterItemCount).apply {
                        visibility = View.VISIBLE
                        text = count.toString()
                    }
                    // The listener is set again on each bind, so a recycled row reports the filter
                    // it now shows, not the one it showed before.
                    setOnClickListener { onClickListener(filter) }
                }
            }
        }
    }

    /**
     * Every row uses the same layout, so viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookLibraryListViewHolder {
        val view = layoutInflater.inflate(R.layout.booklibraryui_media_filter_picker_item, parent, false)
        return BookLibraryListViewHolder(view)
    }
}
