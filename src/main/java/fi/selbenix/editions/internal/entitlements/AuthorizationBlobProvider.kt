package fi.selbenix.editions.internal.entitlements

/**
 * Gives the authorization blob of the signed-in user, or null and the reason.
 */
interface AuthorizationBlobProvider {
    fun authorizationBlob(completion: (blob: String?, error: Exception?) -> Unit)
}
