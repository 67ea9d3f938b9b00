/*
 * Narrows the adapter's visible range to the items that are mostly on screen. When more than one
 * item shows, an end item more than 70% hidden is dropped.
 */
package fi.hs.android.news

import fi.hs.android.common.newspage.AdapterVisibilityListener

object VisibleRangeMapper: (AdapterVisibilityListener.VisibleState) -> IntProgression {
    override fun invoke(state: AdapterVisibilityListener.VisibleState): IntProgression {
        var visibleRange = state.visibleRange
        // The check runs once, so 5..6 with both ends hidden becomes 6..5, an empty range.
        if (visibleRange.last > visibleRange.first) { // if more than one is visible
            visibleRange = if (state.rateHiddenOfFirst > .7f) visibleRange.first + 1..visibleRange.last else visibleRange
            visibleRange = if (state.rateHiddenOfLast > .7f) visibleRange.first..visibleRange.last - 1 else visibleRange // remove last block if over 70 % hidden
        }
        return visibleRange
    }
}
