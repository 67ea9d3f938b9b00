/*
 * Stateless function object that creates a fixed-width edition view binding from a layout
 * inflater. Its function type lets it serve wherever such a factory is expected.
 */
package fi.hs.android.issues

import android.view.LayoutInflater
import android.view.ViewGroup

import fi.hs.android.issues.databinding.IssuesEditionViewFixedWidthBinding

object EditionFixedWidthInflater: (LayoutInflater, ViewGroup?, Boolean, Any?) -> IssuesEditionViewFixedWidthBinding {
  /**
   * Forwards all four arguments unchanged to the binding's inflate method. With attachToParent
   * true and a non-null parent, the new root view is added to that parent.
   */
  override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
    component: Any?
  ): IssuesEditionViewFixedWidthBinding =
    IssuesEditionViewFixedWidthBinding.inflate(inflater, parent, attachToParent, component)
}
