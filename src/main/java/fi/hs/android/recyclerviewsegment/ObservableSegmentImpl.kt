package fi.hs.android.recyclerviewsegment

import info.ljungqvist.yaol.Observable

/**
 * Passes observable and update in as constructor arguments instead of subclassing.
 */
class ObservableSegmentImpl<U : Any>(
  override val observable: Observable<U>,
  override val update: SegmentTransaction.(U) -> Unit
) : Segment<U>()
