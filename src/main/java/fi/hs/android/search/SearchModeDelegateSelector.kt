package fi.hs.android.search

import fi.hs.android.recyclerviewsegment.BindingDelegate

object SearchModeDelegateSelector : (SearchFragment.SearchMode) -> BindingDelegate<SearchDataDelegateData, *> {

    override fun invoke(mode: SearchFragment.SearchMode): BindingDelegate<SearchDataDelegateData, *> =
        when (mode) {
            // Only TAGS gets the tags layout; every other mode falls back to history rows.
            SearchFragment.SearchMode.TAGS -> searchSuggestionTagsItemDelegate
            else -> searchSuggestionHistoryItemDelegate
        }
}
