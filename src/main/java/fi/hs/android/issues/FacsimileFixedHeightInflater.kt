/*
 * Stateless function object that creates a fixed-height facsimile view binding from a layout
 * inflater. Its function type lets it serve wherever such a factory is expected.
 */
package fi.hs.android.issues

import android.view.LayoutInflater
import android.view.ViewGroup

import fi.hs.android.issues.databinding.IssuesFacsimileViewFixedHeightBinding

object FacsimileFixedHeightInflater: (LayoutInflater, ViewGroup?, Boolean, Any?) -> IssuesFacsimileViewFixedHeightBinding {
  /**
   * Forwards all four arguments unchanged to the binding's inflate method. With attachToParent
   * true and a non-null parent, the new root view is added to that parent.
   */
  override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
    component: Any?
  ): IssuesFacsimileViewFixedHeightBinding =
    IssuesFacsimileViewFixedHeightBinding.inflate(inflater, parent, attachToParent, component)
}
