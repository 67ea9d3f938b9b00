package fi.hs.android.recyclerviewsegment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import kotlin.properties.ReadOnlyProperty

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

    /**
     * A property whose value makes one delegate per key with [creator] and keeps it, so equal keys
     * share one delegate, and so one delegateId.
     */
    fun <K, D> productDelegate(creator: (K) -> D): ReadOnlyProperty<Any?, (K) -> D> {
      val cache = mutableMapOf<K, D>()
      val get = { key: K -> synchronized(cache) { cache.getOrPut(key) { creator(key) } } }
      return ReadOnlyProperty { _, _ -> get }
    }

    /**
     * A [productDelegate] keyed by theme: each theme resource, or null for none, gets its own
     * delegate made of the themed inflater and [onBind].
     */
    @Suppress("UNCHECKED_CAST")
    fun <T, B : ViewDataBinding> themedDelegate(
      inflater: (inflater: LayoutInflater, container: ViewGroup?, attach: Boolean, bindingComponent: DataBindingComponent?) -> B,
      onBind: (binding: B, item: T) -> Unit
    ): ReadOnlyProperty<Any?, (Int?) -> BindingDelegate<T, B>> =
      productDelegate(ThemedDelegateFactory(inflater, onBind as (ViewDataBinding, Any) -> Unit) as (Int?) -> BindingDelegate<T, B>)
  }
}
