/*
 * Answers whether the user can open everything, one catalog entry or a whole product, each as an
 * IssueAccess that may still be UNKNOWN. Listeners can register to hear when the access
 * information is updated or fails to update with an exception.
 */
package fi.selbenix.editions.internal.entitlements

import fi.selbenix.editions.internal.catalog.CatalogEntry

/**
 * Tells which issues and products the user has access to.
 */
interface IssueAccessInformationProvider {
    interface Listener {
        fun issueAccessInformationProviderDidUpdateAccessInformation(provider: IssueAccessInformationProvider)

        fun issueAccessInformationUpdateDidFailWithError(provider: IssueAccessInformationProvider, exception: Exception)
    }

    fun addAccessInformationUpdatesListener(listener: Listener)

    fun removeAccessInformationUpdatesListener(listener: Listener)

    fun accessToEverything(): IssueAccess

    fun accessToIssue(catalogEntry: CatalogEntry): IssueAccess

    fun getIdentifier(): EntitlementsSource

    fun accessToProduct(productTag: String): IssueAccess
}
