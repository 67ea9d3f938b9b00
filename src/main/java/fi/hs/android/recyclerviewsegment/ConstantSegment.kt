/*
 * A segment whose observable never changes, so its content comes only from init.
 */
package fi.hs.android.recyclerviewsegment

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

abstract class ConstantSegment : Segment<Unit>() {
  abstract val init: SegmentTransaction.() -> Unit
  /**
   * A fixed Unit value, which subclasses cannot override.
   */
  final override val observable: Observable<Unit> = ImmutableObservable(Unit)
  /**
   * The new value is ignored; each update just replays init.
   */
  final override val update: SegmentTransaction.(new: Unit) -> Unit = { init() }
}

/** A segment whose content is built once by [init]. */
fun constantSegment(init: Segment.SegmentTransaction.() -> Unit): Segment<Unit> = InitConstantSegment(init)
