/*
 * Places tags left to right in wrapping rows, with fixed gaps between tags and between rows. It
 * lays out every item in one pass and never scrolls, and auto-measure lets the RecyclerView size
 * itself to the rows.
 */
package fi.hs.android.article.ui

import androidx.recyclerview.widget.RecyclerView

class TagsLayoutManager(
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int
) : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Scrapping first lets getViewForPosition reuse the existing views instead of adding
        // duplicates on each layout pass.
        detachAndScrapAttachedViews(recycler)
        val availableWidth = width - paddingStart - paddingEnd
        var childHeight = 0
        var currentX = paddingStart
        var currentY = paddingTop
        val views = (0 until state.itemCount).map { recycler.getViewForPosition(it) }
        for (view in views) {
            addView(view)
            measureChildWithMargins(view, 0, 0)
            // Inside the loop, width is the child's width and shadows the manager's own width used
            // above.
            val width = getDecoratedMeasuredWidth(view)
            val height = getDecoratedMeasuredHeight(view)
            // A tag wraps only when it would pass the right edge and is not first in its row. For
            // example, with availableWidth 300, currentX 250 and width 50, it stays on the row.
            if (currentX > paddingStart && currentX + width > paddingStart + availableWidth) {
                currentX = paddingStart
                // The next row starts below the tallest tag of the finished row; for example,
                // heights 40 and 48 with verticalSpacing 8 move currentY down by 56.
                currentY += childHeight + verticalSpacing
                childHeight = 0
            }
            if (childHeight < height) {
                childHeight = height
            }
            val left = currentX
            val top = currentY
            val right = left + width
            val bottom = top + height
            layoutDecoratedWithMargins(view, left, top, right, bottom)
            // Spacing is added after every tag, including the last one in a row, but the wrap test
            // checks only the tag's own right edge.
            currentX = right + horizontalSpacing
        }
    }

    override fun canScrollVertically(): Boolean = false

    override fun canScrollHorizontally(): Boolean = false

    override fun isAutoMeasureEnabled() = true
}
