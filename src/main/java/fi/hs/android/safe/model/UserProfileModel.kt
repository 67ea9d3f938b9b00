/*
 * Holds a user profile read from JSON and derives two values from its raw fields: an opt-in flag
 * from odcValue and the set of active subscribed features.
 */
package fi.hs.android.safe.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import fi.hs.android.common.api.auth.SubscribedFeature
import fi.hs.android.common.api.auth.UserProfile

@JsonClass(generateAdapter = true)
internal data class UserProfileModel(
    override val userName: String? = null,
    val odcValue: String,
    override val hashedAccountId: String? = null,
    override val accountIdEncoded: String? = null,
    override val adId: String? = null,
    override val entitlements: List<EntitlementModel>,
    @Json(name = "subscribedFeatures") val _subscribedFeatures: Map<String, SubscribedFeatureModel>,
    override val subscriptionDetails: SubscriptionDetailsModel,
    override val articlePermissions: Map<String, Set<String>>
) : UserProfile {
    /**
     * True only for the exact, case-sensitive value OPTIN.
     */
    override val odcOptIn: Boolean = odcValue == "OPTIN"
    /**
     * Keeps active entries and maps each key to the SubscribedFeature whose key matches, dropping
     * keys with no match.
     */
    override val subscribedFeatures: Set<SubscribedFeature> =
        _subscribedFeatures.filterValues { it.active }
            .mapNotNull { (feature, _) -> SubscribedFeature.values().find { it.key == feature } }.toSet()
}
