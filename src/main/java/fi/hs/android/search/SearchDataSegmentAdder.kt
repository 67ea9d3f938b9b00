/*
 * Turns a delegate-and-strings pair into segment rows, adding them all under that one delegate and
 * giving every row the same view model and tap listener.
 */
package fi.hs.android.search

import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Segment

class SearchDataSegmentAdder(
    private val viewModel: SearchFragment.ViewModel,
    private val listener: (String) -> (Unit)
) : (Segment.SegmentTransaction, Pair<BindingDelegate<SearchDataDelegateData, *>, List<String>>) -> Unit {

    override fun invoke(
        transaction: Segment.SegmentTransaction,
        pair: Pair<BindingDelegate<SearchDataDelegateData, *>, List<String>>
    ) {
        // Order is kept: strings [a, b] give two rows, a then b.
        transaction.addAll(pair.first, pair.second.map {
            SearchDataDelegateData(viewModel, listener, it)
        })
    }
}
