/*
 * Holds the same bindable state as the edition tile but wraps a Facsimile, and multiProductLane
 * has no default, so callers must pass it. Its status, progress and listener fields are
 * observables that data binding can watch, and equality compares each of them as well as the
 * issue.
 */
package fi.hs.android.common.api.issue

import android.view.View

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import fi.hs.android.common.api.model.Facsimile
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf

class FacsimileLayoutData(
    val issue: Facsimile,
    override val status: ObservableField<IssueLayoutData.Status>,
    override val progressPercentage: ObservableField<String>,
    override val progressMillis: ObservableInt,
    override val onClick: View.OnClickListener,
    override val onLongClick: View.OnLongClickListener,
    val multiProductLane: Boolean
) : IssueLayoutData(), HashCode {
    /**
     * Fixed at construction from issue only, so later changes to the status or progress values do
     * not alter the hash.
     */
    private val hashCodeDelegate = hashCodeOf(issue)

    /**
     * Returns true only when every property matches the other's.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is FacsimileLayoutData -> false
        issue != other.issue -> false
        status != other.status -> false
        progressPercentage != other.progressPercentage -> false
        progressMillis != other.progressMillis -> false
        onClick != other.onClick -> false
        onLongClick != other.onLongClick -> false
        multiProductLane != other.multiProductLane -> false
        else -> true
    }

    override fun toString() =
        "FacsimileLayoutData(issue=$issue, status=$status, progressPercentage=$progressPercentage, " +
                "progressMillis=$progressMillis, onClick=$onClick, onLongClick=$onLongClick, " +
                "multiProductLane=$multiProductLane)"

    override fun hashCode() = hashCodeDelegate.hashCode()
}
