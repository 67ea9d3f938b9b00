package fi.hs.android.recyclerviewsegment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * A View delegate for the segment adapter, encompassing all that is required for updaing and
 * binding a ViewHolder for Databinding based View:s
 */
abstract class BindingDelegate<T, B : ViewDataBinding>(
  override val inflater: (inflater: LayoutInflater, container: ViewGroup?, attach: Boolean, bindingComponent: DataBindingComponent?) -> B
) : BindingDelegateBase<T, B>() {
  /**
   * These factories build a delegate from an inflater and a bind lambda, so a layout needs no
   * subclass of its own.
   */
  companion object {
    /**
     * Create a binding delegate with the given parameters.
     * @param inflater A binding inflator method
     * @param onBind A functional bind call
     * @return A binding delegate
     */
    fun <T, B : ViewDataBinding> create(
      inflater: (inflater: LayoutInflater, container: ViewGroup?, attach: Boolean, bindingComponent: DataBindingComponent?) -> B,
      onBind: (binding: B, item: T) -> Unit
    ): BindingDelegate<T, B> = BindingDelegateImpl(inflater) { binding, value -> onBind(binding, value) }

    /**
     * Create a binding delegate with the given parameters having no functional bind:
     * @param inflater A binding inflator method
     * @return A binding delegate
     */
    fun <B : ViewDataBinding> create(
      inflater: (inflater: LayoutInflater, container: ViewGroup?, attach: Boolean, bindingComponent: DataBindingComponent?) -> B
    ): BindingDelegate<Any, B> {
      // The bind step does nothing, which fits layouts that show no item data. Typing it Any lets
      // any item be passed.
      return BindingDelegateImpl(inflater) { _, _ -> }
    }
  }
}
