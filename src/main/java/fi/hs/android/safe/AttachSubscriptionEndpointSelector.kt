/*
 * Maps a Boolean flag to one of two attach URLs in the safe endpoint config and is used as an
 * attach request's URL getter.
 */
package fi.hs.android.safe

import fi.hs.android.common.api.config.Endpoints

/**
 * toFenravoUser chooses between the Fenravo-user and anonymous attach endpoints.
 */
internal class AttachSubscriptionEndpointSelector(private val toFenravoUser: Boolean) :
    (Endpoints) -> String {
    override fun invoke(endpoints: Endpoints): String {
        // Both Boolean values are covered, so the when needs no else branch.
        return when (toFenravoUser) {
            true -> endpoints.safe.attachInAppSubscriptionToFenravo
            false -> endpoints.safe.attachInAppSubscriptionToAnonymous
        }
    }
}
