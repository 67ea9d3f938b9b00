/*
 * Base contract for per-view-type delegates, each tagged with a process-wide sequential id.
 */
package fi.hs.android.recyclerviewsegment

import android.view.ViewGroup
import androidx.databinding.DataBindingComponent

abstract class Delegate<T, H : SegmentAdapterViewHolder> {
  /**
   * Set at construction from a counter shared by every Delegate: the first three built get 0, 1,
   * 2.
   */
  val delegateId = nextDelegateId++

  private companion object {
    var nextDelegateId = 0
  }

  abstract fun createViewHolder(parent: ViewGroup, bindingComponent: DataBindingComponent?): H
  open fun initView(root: ViewGroup, holder: H) { }
  abstract fun onBind(holder: H, item: T)
  open fun onViewAttachedToWindow(holder: H) { }
  open fun onViewDetachedFromWindow(holder: H) { }
  open fun onViewRecycled(holder: H) { }
}
