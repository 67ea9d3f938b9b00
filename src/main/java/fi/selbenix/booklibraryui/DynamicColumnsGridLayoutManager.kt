/*
 * Grid layout manager that picks its column count from its width and a maximum column width.
 */
package fi.selbenix.booklibraryui

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.floor
import kotlin.math.max

class DynamicColumnsGridLayoutManager(context: Context) : GridLayoutManager(context, 2) {
    /**
     * See [android.widget.GridView.setColumnWidth]
     */
    var maxColumnWidth: Int = 0

    /**
     * Uses floor(width / maxColumnWidth) with a minimum of 2. For example, 1080 / 300 = 3.6 gives
     * 3 columns, and 0 keeps 2 columns.
     */
    private fun updateSpanCount() {
        if (maxColumnWidth == 0)
            spanCount = 2
        else
            spanCount = max(2, floor((width.toFloat() / maxColumnWidth).toDouble()).toInt())
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        // Recomputed before each layout pass so that the count follows width changes.
        updateSpanCount()
        super.onLayoutChildren(recycler, state)
    }
}
