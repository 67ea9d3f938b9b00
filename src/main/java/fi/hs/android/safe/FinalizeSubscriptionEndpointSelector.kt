/*
 * Maps the loggedIn flag to one of two finalize URLs in the safe endpoint config and is used as a
 * finalize request's URL getter.
 */
package fi.hs.android.safe

import fi.hs.android.common.api.config.Endpoints

/**
 * loggedIn chooses between the Fenravo and anonymous finalize endpoints.
 */
internal class FinalizeSubscriptionEndpointSelector(private val loggedIn: Boolean) :
    (Endpoints) -> String {
    override fun invoke(endpoints: Endpoints): String {
        // Both Boolean values are covered, so the when needs no else branch.
        return when (loggedIn) {
            true -> endpoints.safe.finalizeInAppSubscriptionPurchaseToFenravo
            false -> endpoints.safe.finalizeInAppSubscriptionPurchaseToAnonymous
        }
    }
}
