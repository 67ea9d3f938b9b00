/*
 * Applies a month picked from a dialog to the archive filter, clearing any chosen day, then
 * dismisses the dialog.
 */
package fi.hs.android.weather

import android.content.DialogInterface
import fi.hs.android.common.ui.dialog.snapDismiss
import fi.hs.android.database.boa.PagedLaneContent
import fi.hs.android.issues.archive.FilterDelegate

class MonthFilterClickListener (private val months: List<Int>, private val data: FilterDelegate.Data, private val filterData: PagedLaneContent.Filter) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // An index outside months leaves the filter unchanged, though the dialog is still
        // dismissed.
        months.getOrNull(which)?.let {
            data.filterDataOpt = filterData.copy(month = it, day = null)
        }
        dialog.snapDismiss()
    }
}
