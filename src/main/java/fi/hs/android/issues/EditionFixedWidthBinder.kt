/*
 * Stateless function object that pushes edition layout data into a fixed-width edition view
 * binding.
 */
package fi.hs.android.issues

import fi.hs.android.common.api.issue.EditionLayoutData
import fi.hs.android.issues.databinding.IssuesEditionViewFixedWidthBinding

object EditionFixedWidthBinder: (IssuesEditionViewFixedWidthBinding, EditionLayoutData) -> Unit {
  override fun invoke(binding: IssuesEditionViewFixedWidthBinding, value: EditionLayoutData) {
    // Replaces whatever data this binding held before.
    binding.data = value
  }
}
