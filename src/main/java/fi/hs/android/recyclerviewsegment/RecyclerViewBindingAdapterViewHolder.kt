/*
 * Exposes a data binding as a segment view holder.
 */
package fi.hs.android.recyclerviewsegment

import android.view.View
import androidx.databinding.ViewDataBinding

class RecyclerViewBindingAdapterViewHolder<B : ViewDataBinding>(val binding: B) : SegmentAdapterViewHolder {
  /**
   * This is read once, so the holder's view is always the binding's root.
   */
  override val view: View = binding.root
}
