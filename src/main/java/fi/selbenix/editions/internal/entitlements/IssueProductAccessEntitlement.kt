package fi.selbenix.editions.internal.entitlements

import java.util.Date

/**
 * Access to the issues of one product. ranges holds [from, to] date pairs; null means all issues of
 * the product. An issue with no date is covered only by the latter.
 */
data class IssueProductAccessEntitlement(
    val productTag: String,
    val ranges: List<List<Date>>?,
) {
    fun covers(date: Date?): Boolean =
        ranges?.any { date != null && !date.before(it[0]) && !date.after(it[1]) } ?: true
}
