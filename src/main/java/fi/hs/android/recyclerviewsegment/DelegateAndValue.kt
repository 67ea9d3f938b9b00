package fi.hs.android.recyclerviewsegment

/**
 * Pairs one item value with the delegate that will bind it.
 */
data class DelegateAndValue<T, B : SegmentAdapterViewHolder>(val delegate: Delegate<T, B>, val value: T)
