/*
 * Stateless function object that pushes facsimile layout data into a fixed-height facsimile view
 * binding.
 */
package fi.hs.android.issues

import fi.hs.android.common.api.issue.FacsimileLayoutData
import fi.hs.android.issues.databinding.IssuesFacsimileViewFixedHeightBinding

object FacsimileFixedHeightBinder: (IssuesFacsimileViewFixedHeightBinding, FacsimileLayoutData) -> Unit {
  override fun invoke(binding: IssuesFacsimileViewFixedHeightBinding, value: FacsimileLayoutData) {
    // Replaces whatever data this binding held before.
    binding.data = value
  }
}
