/*
 * Holds a view model, listener and text; its hash code comes only from the text.
 */
package fi.hs.android.search

import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf

data class SearchDataDelegateData(
    val viewModel: SearchFragment.ViewModel,
    val listener: (String) -> Unit,
    val text: String
) : HashCode by hashCodeOf(text)
