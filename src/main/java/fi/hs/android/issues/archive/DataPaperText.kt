/*
 * Gives the title of the filter's paper as display text.
 */
package fi.hs.android.issues.archive

import fi.hs.android.database.boa.PagedLaneContent

object DataPaperText : (PagedLaneContent.Filter) -> String? {
    override fun invoke(filter: PagedLaneContent.Filter) = filter.paper.title
}
