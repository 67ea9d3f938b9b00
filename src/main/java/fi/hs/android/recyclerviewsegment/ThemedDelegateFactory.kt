/*
 * Builds a BindingDelegate for one theme resource id, or for none.
 */
package fi.hs.android.recyclerviewsegment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

class ThemedDelegateFactory(private val inflater: (inflater: LayoutInflater, container: ViewGroup?, attach: Boolean, bindingComponent: DataBindingComponent?) -> ViewDataBinding,
                            private val onBind: (binding: ViewDataBinding, item: Any) -> Unit) : (Int?) -> BindingDelegate<Any, ViewDataBinding> {
  /**
   * Each call returns a new delegate with a new delegateId, so repeated calls with the same theme
   * share nothing unless a cache such as productDelegate sits in front.
   */
  override fun invoke(@StyleRes themeResId: Int?): BindingDelegate<Any, ViewDataBinding> {
    // A null themeResId leaves the inflater unthemed.
    val inflater = bindingInflaterWithTheme(inflater, themeResId)
    return BindingDelegate.create(inflater, onBind)
  }
}
