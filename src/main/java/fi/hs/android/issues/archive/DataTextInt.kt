package fi.hs.android.issues.archive

import fi.hs.android.database.boa.PagedLaneContent

/**
 * Turns an Int field of a filter into text, or null when unset.
 */
class DataTextInt(
        private val field: PagedLaneContent.Filter.() -> Int?
) : (PagedLaneContent.Filter) -> String? {
    override fun invoke(p1: PagedLaneContent.Filter): String? {
        return p1.field()?.toString()
    }
}
