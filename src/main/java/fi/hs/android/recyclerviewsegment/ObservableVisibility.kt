/*
 * Adapts a supplied Boolean observable to Visibility, deriving the data-binding field from that
 * same observable.
 */
package fi.hs.android.recyclerviewsegment

import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.primitive

class ObservableVisibility(visibility: Observable<Boolean>) : Visibility {
  override val visibilityObservable: Observable<Boolean> = visibility
  override val visibilityField = visibility.primitive()
}
