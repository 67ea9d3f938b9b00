/*
 * Stateless function object that creates a fixed-height edition view binding from a layout
 * inflater. Its function type lets it serve wherever such a factory is expected.
 */
package fi.hs.android.issues

import android.view.LayoutInflater
import android.view.ViewGroup

import fi.hs.android.issues.databinding.IssuesEditionViewFixedHeightBinding

object EditionFixedHeightInflater: (LayoutInflater, ViewGroup?, Boolean, Any?) -> IssuesEditionViewFixedHeightBinding {
  /**
   * Forwards all four arguments unchanged to the binding's inflate method. With attachToParent
   * true and a non-null parent, the new root view is added to that parent.
   */
  override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
    component: Any?
  ): IssuesEditionViewFixedHeightBinding =
    IssuesEditionViewFixedHeightBinding.inflate(inflater, parent, attachToParent, component)
}
