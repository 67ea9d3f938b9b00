/*
 * Fills an alert dialog builder with the available years as a single-choice list and stores the
 * picked year in the shared filter state.
 */
package fi.hs.android.issues.archive

import androidx.appcompat.app.AlertDialog
import fi.hs.android.common.ui.dialog.snapDismiss
import fi.hs.android.database.boa.PagedLaneContent
import fi.hs.android.issues.R

class DataYearDialog(
        private val years: List<Int>,
        private val filterData: PagedLaneContent.Filter,
        private val data: FilterDelegate.Data
) : (AlertDialog.Builder) -> AlertDialog.Builder {
    override fun invoke(builder: AlertDialog.Builder): AlertDialog.Builder {
        builder.apply {
            setTitle(R.string.issues_archive_filter_year)
            // With years [2019, 2020, 2021] and year 2021 selected, item 2 starts checked; an
            // unknown or null year gives -1.
            val checkedItem = filterData.year?.let { years.indexOf(it.toInt()) } ?: -1
            setSingleChoiceItems(years.map(Int::toString).toTypedArray(), checkedItem) { dialog, which ->
                years.getOrNull(which)?.let {
                    // Month and day are cleared since they belonged to the old year.
                    data.filterDataOpt = filterData.copy(year = it, month = null, day = null)
                }
                dialog.snapDismiss()
            }
        }
        return builder
    }
}
