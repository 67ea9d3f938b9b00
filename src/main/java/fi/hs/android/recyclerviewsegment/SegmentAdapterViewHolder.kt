package fi.hs.android.recyclerviewsegment

import android.view.View

/** What a [Delegate] creates for one row: its [view] becomes the RecyclerView item view. */
interface SegmentAdapterViewHolder {
  val view: View
}
