package fi.hs.android.search

import fi.hs.android.search.databinding.SearchSuggestionTagsItemLayoutBinding

/**
 * Fills a tag row's binding with the shared view model and the row's text.
 */
object SearchSuggestionTagsBinder : (SearchSuggestionTagsItemLayoutBinding, SearchDataDelegateData) -> (Unit) {
    override fun invoke(binding: SearchSuggestionTagsItemLayoutBinding, data: SearchDataDelegateData) {

        binding.viewModel = data.viewModel
        binding.text = data.text
        // The tap handler is set again on each bind, so a reused row reports its current text.
        binding.root.setOnClickListener { data.listener(data.text) }
    }
}
