/*
 * Defines the common bindable surface shared by issue tiles, a factory that builds one from an
 * Issue and a lane flag, and the four display states a tile can show.
 */
package fi.hs.android.common.api.issue

import android.view.View

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import fi.hs.android.common.api.model.Issue

sealed class IssueLayoutData {
    interface Factory {
        fun create(issue: Issue, multiProductLane: Boolean): IssueLayoutData
    }

    enum class Status { LOADED, LOADING, OPENING, NOT_LOADING }

    abstract val status: ObservableField<Status>
    abstract val progressPercentage: ObservableField<String>
    abstract val progressMillis: ObservableInt
    abstract val onClick: View.OnClickListener
    abstract val onLongClick: View.OnLongClickListener
}
