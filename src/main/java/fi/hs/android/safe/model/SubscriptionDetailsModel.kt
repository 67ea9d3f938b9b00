/*
 * Holds subscription flags read from JSON and implements SubscriptionDetails; only
 * legacyAdSubscriptionInfo is required, while the three Boolean flags may be null.
 */
package fi.hs.android.safe.model

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.auth.SubscriptionDetails

@JsonClass(generateAdapter = true)
data class SubscriptionDetailsModel(
    override val legacyAdSubscriptionInfo: Int,
    val isSubscriber: Boolean?,
    override val isPremiumSubscriber: Boolean?,
    override val isMiniSubscriber: Boolean?
) : SubscriptionDetails
