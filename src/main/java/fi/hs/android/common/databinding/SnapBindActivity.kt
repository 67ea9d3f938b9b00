/*
 * Base activity that lazily inflates the binding through the subclass-supplied inflater, uses its
 * root as the content view and installs any toolbar as the action bar.
 */
package fi.hs.android.common.databinding

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import fi.hs.android.common.ui.SnapActivity

@SuppressLint("Registered")
abstract class SnapBindActivity<B : ViewDataBinding> : SnapActivity(-1) {

  /**
   * The binding is inflated without a parent on its first access.
   */
  val binding by lazy { inflater(LayoutInflater.from(this), null, false) }

  abstract val inflater: (LayoutInflater, ViewGroup?, Boolean) -> B

  override fun onCreateLayout() {
    with(binding) {
      setContentView(root)
    }
    toolbar?.let { setSupportActionBar(it) }
    toolbar?.logo = null
  }
}
