/*
 * Groups one click listener and one observable selected flag for each of the all, loaded and
 * filter tabs, so views can react when selection changes.
 */
package fi.hs.android.issues.archive

import android.view.View
import androidx.databinding.ObservableBoolean

data class TabBarData(
    val onAllClick: View.OnClickListener,
    val onLoadedClick: View.OnClickListener,
    val onFilterClick: View.OnClickListener,
    val allSelected: ObservableBoolean,
    val loadedSelected: ObservableBoolean,
    val filterSelected: ObservableBoolean
)
