/*
 * Wraps an integer filter field so it reads as text, keeping null when the field is unset.
 */
package fi.hs.android.issues.archive

import fi.hs.android.database.boa.PagedLaneContent

class DataTextInt(
        private val field: PagedLaneContent.Filter.() -> Int?
) : (PagedLaneContent.Filter) -> String? {
    override fun invoke(filter: PagedLaneContent.Filter): String? {
        return filter.field()?.toString()
    }
}
