package fi.hs.android.article

import fi.hs.android.common.newspage.AdapterVisibilityListener

// The toolbar fades in while the first item is between 30 % and 50 % hidden, and hides beyond that.
object VisibleStateToToolbarState : (AdapterVisibilityListener.VisibleState) -> ToolbarState {
    override fun invoke(state: AdapterVisibilityListener.VisibleState) = when {
        // Applies only when item 0 or 1 is first visible; an empty range or later items hide.
        !state.visibleRange.isEmpty() && state.visibleRange.first <= 0x01 -> when {
            state.rateHiddenOfFirst > 0.5f -> ToolbarState.Hiding
            // Between the bounds, 0.4 hidden gives (0.4 - 0.3) / 0.2 = 0.5.
            state.rateHiddenOfFirst < 0.3f -> ToolbarState.Fading(0f)
            else -> ToolbarState.Fading((state.rateHiddenOfFirst - 0.3f) / (0.5f - 0.3f))
        }
        else -> ToolbarState.Hiding
    }
}
