/*
 * Holds the bindable state of one edition tile: its EditionData, the observable status and
 * progress fields, the click handlers, and whether it sits in a lane with several products.
 * Equality checks every property, while hashing uses the issue alone.
 */
package fi.hs.android.common.api.issue

import android.view.View

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import fi.hs.android.common.api.model.EditionData
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf

class EditionLayoutData(
        val issue: EditionData,
        override val status: ObservableField<IssueLayoutData.Status>,
        override val progressPercentage: ObservableField<String>,
        override val progressMillis: ObservableInt,
        override val onClick: View.OnClickListener,
        override val onLongClick: View.OnLongClickListener,
        val multiProductLane: Boolean = false
) : IssueLayoutData(), HashCode {
    /**
     * Built once from issue alone, so two objects that differ only in status, progress or
     * listeners can share a hash code.
     */
    private val hashCodeDelegate = hashCodeOf(issue)

    /**
     * Checks run in order and stop at the first mismatch; multiProductLane is false when the
     * caller omits it.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is EditionLayoutData -> false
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
            "EditionLayoutData(issue=$issue, status=$status, progressPercentage=$progressPercentage, " +
                    "progressMillis=$progressMillis, onClick=$onClick, onLongClick=$onLongClick, " +
                    "multiProductLane=$multiProductLane)"

    override fun hashCode() = hashCodeDelegate.hashCode()
}
