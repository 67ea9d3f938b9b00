/*
 * Fills an alert dialog builder with a single-choice list of month names and writes the chosen
 * month back into the shared filter state.
 */
package fi.hs.android.issues.archive

import android.view.View
import androidx.appcompat.app.AlertDialog
import fi.hs.android.common.ui.dialog.snapDismiss
import fi.hs.android.database.boa.PagedLaneContent
import fi.hs.android.issues.R

class DataMonthDialog(
        private val months: List<Int>,
        private val view: View,
        private val filterData: PagedLaneContent.Filter,
        private val data: FilterDelegate.Data
) : (AlertDialog.Builder) -> AlertDialog.Builder {
    override fun invoke(builder: AlertDialog.Builder): AlertDialog.Builder {
        builder.apply {
            setTitle(R.string.issues_archive_filter_month)
            // A month absent from the list, or no month at all, gives -1, so no item starts
            // checked.
            val checkedItem = filterData.month?.let { months.indexOf(it.toInt()) } ?: -1
            setSingleChoiceItems(months.mapNotNull { monthName(view.context, it) }.toTypedArray(), checkedItem) { dialog, which ->
                months.getOrNull(which)?.let {
                    // The day is cleared because it was picked for the previous month.
                    data.filterDataOpt = filterData.copy(month = it, day = null)
                }
                dialog.snapDismiss()
            }
        }
        return builder
    }
}
