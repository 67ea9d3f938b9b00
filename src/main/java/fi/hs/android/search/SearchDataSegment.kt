package fi.hs.android.search

import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.search.databinding.SearchSuggestionHistoryItemLayoutBinding
import fi.hs.android.search.databinding.SearchSuggestionTagsItemLayoutBinding

/**
 * Both delegates take SearchDataDelegateData, so the same list of strings can be shown with either
 * the tags layout or the history layout.
 */
val searchSuggestionTagsItemDelegate: BindingDelegate<SearchDataDelegateData, SearchSuggestionTagsItemLayoutBinding> =
    BindingDelegate.create(SearchSuggestionTagsInflater, SearchSuggestionTagsBinder)

val searchSuggestionHistoryItemDelegate: BindingDelegate<SearchDataDelegateData, SearchSuggestionHistoryItemLayoutBinding> =
    BindingDelegate.create(SearchSuggestionHistoryInflater, SearchSuggestionHistoryBinder)
