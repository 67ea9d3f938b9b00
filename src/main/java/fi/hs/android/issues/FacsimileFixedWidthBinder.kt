/*
 * Stateless function object that pushes facsimile layout data into a fixed-width facsimile view
 * binding.
 */
package fi.hs.android.issues

import fi.hs.android.common.api.issue.FacsimileLayoutData
import fi.hs.android.issues.databinding.IssuesFacsimileViewFixedWidthBinding

object FacsimileFixedWidthBinder: (IssuesFacsimileViewFixedWidthBinding, FacsimileLayoutData) -> Unit {
  override fun invoke(binding: IssuesFacsimileViewFixedWidthBinding, value: FacsimileLayoutData) {
    // Replaces whatever data this binding held before.
    binding.data = value
  }
}
