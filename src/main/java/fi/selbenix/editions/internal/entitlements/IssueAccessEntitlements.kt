package fi.selbenix.editions.internal.entitlements

import fi.selbenix.editions.internal.catalog.CatalogEntry

/**
 * What the user is entitled to: everything, or the listed issue guids and product ranges.
 */
class IssueAccessEntitlements private constructor(
    val accessToEverything: Boolean,
    private val guids: List<String>,
    private val products: List<IssueProductAccessEntitlement>,
) {
    fun hasAccessToCatalogEntry(catalogEntry: CatalogEntry): Boolean =
        accessToEverything ||
            guids.any { it.equals(catalogEntry.uuid.toString(), ignoreCase = true) } ||
            products.any { it.productTag == catalogEntry.productTag && it.covers(catalogEntry.date) }

    /**
     * True only for a product entitlement that has no date ranges.
     */
    fun hasAccessToAllOfProduct(productTag: String): Boolean =
        accessToEverything || products.any { it.productTag == productTag && it.ranges == null }

    companion object {
        fun accessToEverything() = IssueAccessEntitlements(true, emptyList(), emptyList())

        fun access(guids: List<String>?, products: List<IssueProductAccessEntitlement>?) =
            IssueAccessEntitlements(false, guids.orEmpty(), products.orEmpty())
    }
}
