/*
 * Sorts books newest first by latestPublicationDate. A book without a date gets a Long.MIN_VALUE
 * date and so goes last. Equal dates fall back to alphabetical order.
 */
package fi.selbenix.booklibrary.feed

import java.util.Comparator
import java.util.Date

object RemoteBookPublicationDateComparator : Comparator<RemoteBook> {
    // MIN_VALUE is considered to be the oldest date.
    private val DISTANT_PAST = Date(Long.MIN_VALUE)

    override fun compare(lhs: RemoteBook, rhs: RemoteBook): Int {
        val lhsDate = lhs.latestPublicationDate ?: DISTANT_PAST
        val rhsDate = rhs.latestPublicationDate ?: DISTANT_PAST

        return if (lhsDate == rhsDate) {
            RemoteBookAlphabeticalComparator.compare(lhs, rhs)
        } else {
            rhsDate.compareTo(lhsDate)
        }
    }
}
