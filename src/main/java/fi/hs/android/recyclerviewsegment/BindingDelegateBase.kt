package fi.hs.android.recyclerviewsegment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * A View delegate for the segment adapter, encompassing all that is required for updaing and
 * binding a ViewHolder
 */
abstract class BindingDelegateBase<T, B : ViewDataBinding> : Delegate<T, SegmentAdapterViewHolder>() {
  /**
   * This has the same shape as a generated binding's inflate method, so a method reference to it
   * can be passed directly.
   */
  abstract val inflater: (
    inflater: LayoutInflater,
    container: ViewGroup?,
    attach: Boolean,
    bindingComponent: DataBindingComponent?
  ) -> B

  override fun createViewHolder(parent: ViewGroup, bindingComponent: DataBindingComponent?): SegmentAdapterViewHolder {
    // attach is false because RecyclerView adds the item view itself. Passing parent still lets
    // the root's layout params resolve against it.
    return RecyclerViewBindingAdapterViewHolder(inflater(LayoutInflater.from(parent.context), parent, false, bindingComponent))
  }

  override fun initView(root: ViewGroup, holder: SegmentAdapterViewHolder) {
    // Only the class is checked at runtime; the binding type B is erased. It holds because
    // createViewHolder above only creates this holder type. Any other holder class throws
    // ClassCastException.
    @Suppress("UNCHECKED_CAST")
    holder as RecyclerViewBindingAdapterViewHolder<B>
    initBinding(root, holder.binding)
  }

  /**
   * Called once per binding instance to initialize the view
   *
   * @param root The root hosting view (i.e. a RecyclerView in practice)
   * @param binding A reference to the currently constructed binding
   */
  open fun initBinding(root: ViewGroup, binding: B) {
  }

  /**
   * Bind the view and update with new data
   *
   * @param holder The view holder
   * @param item The item set to the binding
   */
  override fun onBind(holder: SegmentAdapterViewHolder, item: T) {
    @Suppress("UNCHECKED_CAST")
    holder as RecyclerViewBindingAdapterViewHolder<B>
    // The item is applied before pending bindings are executed, so the view is measured with the
    // new values rather than the stale ones.
    onBind(holder.binding, item)
    // TODO move this into onBind() ?
    holder.binding.executePendingBindings()
  }

  /**
   * Bind the view and update with new data
   *
   * @param binding The binding
   * @param item The item set to the binding
   */
  abstract fun onBind(binding: B, item: T)

  /**
   * Called when the view has been reattached to the window
   * @param holder The view being reattached
   */
  override fun onViewAttachedToWindow(holder: SegmentAdapterViewHolder) {
    // This uses the same cast as initView and then forwards to the binding-level hook.
    @Suppress("UNCHECKED_CAST")
    holder as RecyclerViewBindingAdapterViewHolder<B>
    onViewAttachedToWindow(holder.binding)
  }

  /**
   * Called when the view has been reattached to the window
   * @param binding The view being reattached
   */
  open fun onViewAttachedToWindow(binding: B) {
  }

  /**
   * Called when the view has been detached from the window
   * @param holder The view being detached
   */
  override fun onViewDetachedFromWindow(holder: SegmentAdapterViewHolder) {
    @Suppress("UNCHECKED_CAST")
    holder as RecyclerViewBindingAdapterViewHolder<B>
    onViewDetachedFromWindow(holder.binding)
  }

  /**
   * Called when the view has been detached from the window
   * @param binding The view being detached
   */
  open fun onViewDetachedFromWindow(binding: B) {
  }

  /**
   * Called when a view has been recycled. The implementee should clear anything that can leak to the old data.
   * @param holder The holder being recycled
   */
  override fun onViewRecycled(holder: SegmentAdapterViewHolder) {
    // Stale data is cleared here, before the holder is rebound to another item.
    @Suppress("UNCHECKED_CAST")
    holder as RecyclerViewBindingAdapterViewHolder<B>
    onViewRecycled(holder.binding)
  }

  /**
   * Called when a view has been recycled. The implementee should clear anything that can leak to the old data.
   * @param binding The Binding being recycled
   */
  open fun onViewRecycled(binding: B) {
  }
}
