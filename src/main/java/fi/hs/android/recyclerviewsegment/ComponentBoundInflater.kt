package fi.hs.android.recyclerviewsegment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding

/**
 * The component is captured once, so callers inflate with three arguments.
 */
class ComponentBoundInflater<out B : ViewDataBinding>(private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean, Any?) -> B,
                                                      private val component: Any?) : (LayoutInflater, ViewGroup?, Boolean) -> B {
  override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean): B =
    bindingInflater(inflater, container, attach, component)
}

/** Binds [component] into the binding inflater, for callers that inflate with three arguments. */
fun <B : ViewDataBinding> bindingInflaterWithComponent(
  bindingInflater: (LayoutInflater, ViewGroup?, Boolean, Any?) -> B,
  component: Any?
): (LayoutInflater, ViewGroup?, Boolean) -> B = ComponentBoundInflater(bindingInflater, component)
