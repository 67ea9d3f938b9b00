/*
 * Turns two lambdas into a BindingDelegate: the factory goes to the base class, and onBind hands
 * each binding and item straight to binder and returns its result.
 */
package fi.hs.android.recyclerviewsegment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * A [BindingDelegate] made of an inflater and a bind function.
 */
open class BindingDelegateImpl<T, B : ViewDataBinding>(
  bindingFactory: (inflater: LayoutInflater, container: ViewGroup?, attach: Boolean, bindingComponent: DataBindingComponent?) -> B,
  private val binder: (binding: B, item: T) -> Unit
) : BindingDelegate<T, B>(bindingFactory) {
  override fun onBind(binding: B, item: T) = binder(binding, item)
}
