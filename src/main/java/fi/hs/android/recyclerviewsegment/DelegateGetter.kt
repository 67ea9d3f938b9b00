/*
 * Wraps a delegate lookup function so callers fetch it lazily.
 */
package fi.hs.android.recyclerviewsegment

import androidx.databinding.ViewDataBinding

class DelegateGetter(private val getterFunction: (Any?) -> BindingDelegate<Any, ViewDataBinding>) : (  ) -> (Any?) -> BindingDelegate<Any, ViewDataBinding> {
  override fun invoke(): (Any?) -> BindingDelegate<Any, ViewDataBinding> {
    // Returns the same function instance on every call.
    return getterFunction
  }
}
