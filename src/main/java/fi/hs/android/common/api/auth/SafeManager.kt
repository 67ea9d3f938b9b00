/*
 * Callback-based authentication contract covering tokens, login and logout, and in-app
 * subscription purchases, where each result arrives asynchronously instead of being returned.
 */
package fi.hs.android.common.api.auth

interface SafeManager {
    /**
     * forceRefresh defaults to false, so callers can omit it.
     */
    fun token(forceRefresh: Boolean = false, callback: (String?) -> Unit)

    /**
     * The callback is nullable, so a caller may start a refresh without awaiting its result.
     */
    fun refreshToken(callback: ((String?) -> Unit)?)

    fun finalizeInAppSubscriptionPurchase(purchaseToken: String, callback: (Boolean, String?) -> Unit)

    fun attachInAppSubscriptionToUser(purchaseToken: String, callback: (Boolean, String?) -> Unit)

    fun inAppPurchaseFlowFinished()

    fun login(refreshToken: String?, channel: LoginChannel, iapPurchaseToken: String?, callback: (Boolean) -> Unit)

    fun logout()
}
