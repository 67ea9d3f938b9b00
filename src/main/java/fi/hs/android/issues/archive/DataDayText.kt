/*
 * Reads the day field of an archive filter, possibly null.
 */
package fi.hs.android.issues.archive

import fi.hs.android.database.boa.PagedLaneContent

object DataDayText : (PagedLaneContent.Filter) -> Int? {
    override fun invoke(filter: PagedLaneContent.Filter) = filter.day
}
