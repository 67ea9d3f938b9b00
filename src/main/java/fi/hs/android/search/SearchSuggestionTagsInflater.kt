/*
 * Adapts the generated data-binding inflate for the tag row to the function shape
 * BindingDelegate.create takes. The parent, the attach flag and the binding component pass through
 * unchanged.
 */
package fi.hs.android.search

import android.view.LayoutInflater
import android.view.ViewGroup
import fi.hs.android.search.databinding.SearchSuggestionTagsItemLayoutBinding

object SearchSuggestionTagsInflater : (LayoutInflater, ViewGroup?, Boolean, Any?) -> SearchSuggestionTagsItemLayoutBinding {

    override fun invoke(
        inflater: LayoutInflater,
        group: ViewGroup?,
        booleanValue: Boolean,
        component: Any?
    ): SearchSuggestionTagsItemLayoutBinding =
        SearchSuggestionTagsItemLayoutBinding.inflate(inflater, group, booleanValue, component)
}
