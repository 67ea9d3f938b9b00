/*
 * A segment whose content is the current list from its observable.
 */
package fi.hs.android.recyclerviewsegment

import info.ljungqvist.yaol.Observable

/**
 * A Segment comprising of a dynamic list of items
 */
open class ListSegment<T : Any>(override val observable: Observable<List<T>>, delegate: Delegate<in T, *>) : Segment<List<T>>() {
  /**
   * This is unchecked but holds, because a delegate that accepts a supertype of T can bind T
   * items.
   */
  @Suppress("UNCHECKED_CAST")
  val delegate: Delegate<T, SegmentAdapterViewHolder> = delegate as Delegate<T, SegmentAdapterViewHolder>
  /**
   * Each new list is added item by item, all with this one delegate.
   */
  override val update: SegmentTransaction.(new: List<T>) -> Unit = { addAll(this@ListSegment.delegate, it) }
}
