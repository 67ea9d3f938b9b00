/*
 * Wraps a fixed Boolean in an ImmutableObservable and derives the data-binding ObservableBoolean
 * field from it.
 */
package fi.hs.android.recyclerviewsegment

import androidx.databinding.ObservableBoolean

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.primitive

class ConstantVisibility(b: Boolean) : Visibility {
  override val visibilityObservable: Observable<Boolean> = ImmutableObservable(b)
  /**
   * Derived from the observable above, so it mirrors b.
   */
  override val visibilityField: ObservableBoolean = visibilityObservable.primitive()
}
