package fi.hs.android.recyclerviewsegment

import info.ljungqvist.yaol.Observable

/**
 * Passes observable and update in as constructor arguments instead of subclassing.
 */
class ObservableSegmentImpl<U>(
  override val observable: Observable<U>,
  override val update: SegmentTransaction.(U) -> Unit
) : Segment<U>()

/** A segment whose content [update] rebuilds from each value of [observable]. */
fun <U> observableSegment(observable: Observable<U>, update: Segment.SegmentTransaction.(U) -> Unit): Segment<U> =
  ObservableSegmentImpl(observable, update)
