/*
 * Turns a filter's month number into a localised month name via monthName, or null when no month
 * is set.
 */
package fi.hs.android.issues.archive

import android.content.Context
import fi.hs.android.database.boa.PagedLaneContent

class DataMonthText(
        private val context: Context
) : (PagedLaneContent.Filter) -> String? {
    override fun invoke(filter: PagedLaneContent.Filter): String? {
        return filter.month?.toInt()?.let { monthName(context, it) }
    }
}
