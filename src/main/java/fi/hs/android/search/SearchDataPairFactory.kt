/*
 * Bundles the row delegate picked for the search mode with the current strings into one Pair,
 * which the segment adder then unpacks.
 */
package fi.hs.android.search

import fi.hs.android.recyclerviewsegment.BindingDelegate

object SearchDataPairFactory : (BindingDelegate<SearchDataDelegateData, *>, List<String>) -> Pair<BindingDelegate<SearchDataDelegateData, *>, List<String>> {

    override fun invoke(
        delegate: BindingDelegate<SearchDataDelegateData, *>,
        list: List<String>
    ): Pair<BindingDelegate<SearchDataDelegateData, *>, List<String>> =
        Pair(delegate, list)
}
