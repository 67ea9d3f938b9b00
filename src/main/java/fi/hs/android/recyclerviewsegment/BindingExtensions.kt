/*
 * Helpers that adapt a binding inflater function. bindingInflaterWithTheme either wraps it with
 * withTheme or returns it as is. inflate calls it with an untyped component. withTheme returns a
 * new inflater lambda that applies the theme each time it runs and then goes through inflate.
 */
package fi.hs.android.recyclerviewsegment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.databinding.DataBindingComponent
import com.fenravo.android.extensions.withTheme

/**
 * The result has the same function type in both branches, so callers can use a themed or unthemed
 * inflater the same way.
 */
fun <B> bindingInflaterWithTheme(
  inflater: (
  inflater: LayoutInflater,
  container: ViewGroup?,
  attach: Boolean,
  bindingComponent: DataBindingComponent?
  ) -> B,
  @StyleRes themeResId: Int?
) =
  if (themeResId != null) {
    inflater.withTheme(themeResId)
  } else {
    // With a null theme, the same inflater object is returned, unwrapped.
    inflater
  }

/**
 * Invokes the binding inflater, passing the untyped component on as a [DataBindingComponent].
 */
fun <B> ((
  layoutInflater: LayoutInflater,
  container: ViewGroup?,
  attach: Boolean,
  bindingComponent: DataBindingComponent?
) -> B).inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean, bindingComponent: Any?): B =
  invoke(inflater, container, attach, bindingComponent as DataBindingComponent?)

/**
 * themeRes is captured now, but layoutInflater.withTheme only runs when the returned lambda is
 * invoked, once per inflation.
 */
fun <B> ((
  layoutInflater: LayoutInflater,
  container: ViewGroup?,
  attach: Boolean,
  bindingComponent: DataBindingComponent?
) -> B).withTheme(@StyleRes themeRes: Int) = { layoutInflater: LayoutInflater,
                                               container: ViewGroup?,
                                               attach: Boolean,
                                               bindingComponent: DataBindingComponent? ->
  inflate(layoutInflater.withTheme(themeRes), container, attach, bindingComponent)
}
