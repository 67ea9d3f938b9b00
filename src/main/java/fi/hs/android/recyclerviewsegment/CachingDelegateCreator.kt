/*
 * Memoises delegate creation per item in a map the caller supplies.
 */
package fi.hs.android.recyclerviewsegment

import androidx.databinding.ViewDataBinding

class CachingDelegateCreator(private val cache: MutableMap<Any, BindingDelegate<Any, ViewDataBinding>>,
                             private val creator: (Any) -> BindingDelegate<Any, ViewDataBinding>) : (Any) -> BindingDelegate<Any, ViewDataBinding> {
  /**
   * creator runs only on the first lookup of a key; equal items then share one delegate and its
   * delegateId.
   */
  override fun invoke(item: Any): BindingDelegate<Any, ViewDataBinding> = cache.getOrPut(item) { creator(item) }
}
