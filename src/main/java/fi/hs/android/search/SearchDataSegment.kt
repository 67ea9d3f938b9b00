package fi.hs.android.search

import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.recyclerviewsegment.observableSegment
import info.ljungqvist.yaol.Observable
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

/**
 * Lists the strings with the layout that fits the search mode: tag suggestions while a query is
 * typed, earlier searches otherwise. A tap hands the string to [listener].
 */
fun searchDataSegment(
    viewModel: SearchFragment.ViewModel,
    strings: Observable<List<String>>,
    listener: (String) -> Unit
): Segment<Pair<BindingDelegate<SearchDataDelegateData, *>, List<String>>> =
    observableSegment(
        viewModel.stateObservable.map(SearchModeDelegateSelector).join(strings, SearchDataPairFactory),
        SearchDataSegmentAdder(viewModel, listener)
    )
