package fi.hs.android.common.api.auth

/**
 * A feature a subscription opens; [key] is its name in the user profile.
 */
enum class SubscribedFeature(val key: String) {
    LIBRARY("library"),
    WEEKLY_BOOK("weeklyBook"),
    EDITION("edition"),
    PREMIUM_ARTICLE("premiumArticle")
}
