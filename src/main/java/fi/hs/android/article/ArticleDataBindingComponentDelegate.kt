/*
 * Adapts a typed article delegate to the base binding delegate, which works on Any and plain
 * ViewDataBinding, so article delegates can be used through one shared type. Inflation puts the
 * delegate's own binding inside a wrapper layout, themed when the wrapper names a theme, and
 * returns both as one combined binding. Every later callback unwraps that binding and forwards the
 * inner one to the article delegate.
 */
package fi.hs.android.article

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.fenravo.android.extensions.withTheme
import fi.hs.android.recyclerviewsegment.BindingDelegateBase
import fi.hs.android.recyclerviewsegment.inflate

class ArticleDataBindingComponentDelegate<T, B : ViewDataBinding>(
    val delegate: ArticleDelegate<in T, B>,
    val wrapper: Wrapper
) : BindingDelegateBase<Any, ViewDataBinding>() {
  // Inflates the wrapper layout and places the delegate's own binding inside its wrapper container
  override val inflater: (LayoutInflater, ViewGroup?, Boolean, DataBindingComponent?) -> WrappedViewDataBinding<B> =
      { inflater, parent, attachToParent, component ->
        val themedInflater = wrapper.themeRes?.let { inflater.withTheme(it) } ?: inflater
        val headerBinding = wrapper.inflater.inflate(themedInflater, parent, attachToParent, component)
        val wrapperView = headerBinding.root.findViewById<ViewGroup>(R.id.wrapper)
        val wrappedBinding =
            delegate.inflater.inflate(themedInflater, wrapperView, false, component).apply {
              // The inner binding was inflated with attachToParent false, so it gets initBinding
              // with the wrapper container as parent before this addView attaches it.
              delegate.initBinding(wrapperView, this)
              wrapperView.addView(root)
            }
        WrappedViewDataBinding(component, headerBinding, wrappedBinding)
      }

  /**
   * Only bindings made by this inflater can be passed here, since each is cast to
   * WrappedViewDataBinding; value is cast to T without a check.
   */
  override fun onBind(binding: ViewDataBinding, value: Any) =
      delegate.onBindData((binding as WrappedViewDataBinding<B>).binding, value as T)

  override fun onViewAttachedToWindow(binding: ViewDataBinding) =
      delegate.onViewAttachedToWindow((binding as WrappedViewDataBinding<B>).binding)

  override fun onViewDetachedFromWindow(binding: ViewDataBinding) =
      delegate.onViewDetachedFromWindow((binding as WrappedViewDataBinding<B>).binding)

  override fun onViewRecycled(binding: ViewDataBinding) =
      delegate.onViewRecycled((binding as WrappedViewDataBinding<B>).binding)
}
