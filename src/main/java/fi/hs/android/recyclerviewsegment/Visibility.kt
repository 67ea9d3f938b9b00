/*
 * Exposes visibility both as an Observable and as a data-binding ObservableBoolean; create returns
 * a constant or an observable-backed implementation.
 */
package fi.hs.android.recyclerviewsegment

import androidx.databinding.ObservableBoolean

import info.ljungqvist.yaol.Observable

interface Visibility {
  val visibilityField: ObservableBoolean
  val visibilityObservable: Observable<Boolean>

  companion object {
    fun create(visible: Boolean): Visibility = ConstantVisibility(visible)

    fun create(visible: Observable<Boolean>): Visibility = ObservableVisibility(visible)
  }
}
