/*
 * Supplies a show-more loading row for lanes by inflating its layout and passing noOp2 as the bind
 * step.
 */
package fi.hs.android.issues

import com.fenravo.android.extensions.noOp2
import fi.hs.android.issues.databinding.PapersShowMoreLoadingBinding
import fi.hs.android.recyclerviewsegment.BindingDelegateImpl

object LoadingDelegate : BindingDelegateImpl<Any, PapersShowMoreLoadingBinding>(PapersShowMoreLoadingBinding::inflate, noOp2),
    LaneIssueDelegateMarker
