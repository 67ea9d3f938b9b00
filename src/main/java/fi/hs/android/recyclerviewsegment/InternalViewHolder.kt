/*
 * The RecyclerView holder that pairs a delegate with its own view holder.
 */
package fi.hs.android.recyclerviewsegment

import androidx.recyclerview.widget.RecyclerView

/**
 * The RecyclerView item view is the wrapped holder's view.
 */
class InternalViewHolder<T, H : SegmentAdapterViewHolder> internal constructor(val delegate: Delegate<T, H>, val viewHolder: H) : RecyclerView.ViewHolder(viewHolder.view)
