/*
 * Adapts the generated data-binding inflate for the history row to the function shape
 * BindingDelegate.create takes. The parent, the attach flag and the binding component pass through
 * unchanged.
 */
package fi.hs.android.search

import android.view.LayoutInflater
import android.view.ViewGroup
import fi.hs.android.search.databinding.SearchSuggestionHistoryItemLayoutBinding

object SearchSuggestionHistoryInflater : (LayoutInflater, ViewGroup?, Boolean, Any?) -> SearchSuggestionHistoryItemLayoutBinding {

    override fun invoke(
        inflater: LayoutInflater,
        group: ViewGroup?,
        booleanValue: Boolean,
        component: Any?
    ): SearchSuggestionHistoryItemLayoutBinding =
        SearchSuggestionHistoryItemLayoutBinding.inflate(inflater, group, booleanValue, component)
}
