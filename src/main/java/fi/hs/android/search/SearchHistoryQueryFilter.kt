/*
 * Predicate that keeps every history entry not equal to the query.
 */
package fi.hs.android.search

class SearchHistoryQueryFilter(
    private val query: String
) : (String) -> Boolean {

    override fun invoke(item: String): Boolean = item != query
}
