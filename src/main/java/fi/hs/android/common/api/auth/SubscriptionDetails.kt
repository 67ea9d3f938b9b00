/*
 * Read-only subscription state: two nullable subscriber flags plus an integer ad-subscription
 * value.
 */
package fi.hs.android.common.api.auth

interface SubscriptionDetails {
    val isMiniSubscriber: Boolean?
    val isPremiumSubscriber: Boolean?
    val legacyAdSubscriptionInfo: Int
}
