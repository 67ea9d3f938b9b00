/*
 * Read-only profile of the signed-in user as Safe exposes it: account identifiers, the consent
 * flag, entitlements, subscribed features and subscription details.
 */
package fi.hs.android.common.api.auth

interface UserProfile {
    val userName: String?
    val hashedAccountId: String?
    val accountIdEncoded: String?
    val adId: String?
    val odcOptIn: Boolean
    val entitlements: List<Entitlement>
    val subscribedFeatures: Set<SubscribedFeature>
    val subscriptionDetails: SubscriptionDetails
    /**
     * Article permission sets by name.
     */
    val articlePermissions: Map<String, Set<String>>
}
