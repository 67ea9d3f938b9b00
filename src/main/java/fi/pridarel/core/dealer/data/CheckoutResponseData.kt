/*
 * Models the two shapes a checkout payload takes: payment still required, with paywall content and
 * payment details, or a confirmed order with products, entitlement results and subscription.
 */
package fi.pridarel.core.dealer.data

import androidx.annotation.Keep

@Keep
sealed class CheckoutResponseData {
    @Keep
    data class PaymentRequired(
        val publishableKey: String,
        val title: String,
        val subtitle: String,
        val description: String,
        val buttons: List<PaywallButton>,
        val product: PaywallProduct? = null,
        val paymentIntentSecret: String? = null,
        val paymentMethod: String? = null,
        val platformCards: PlatformCards?,
    ): CheckoutResponseData() {
        /**
         * Derived from paymentIntentSecret alone: null gives false, and any non-null value, even
         * an empty string, gives true.
         */
        val isSCARequired get() = paymentIntentSecret != null
    }

    @Keep
    data class OrderConfirmed(
        val product: PaywallProduct,
        val upsell: List<PaywallProduct>,
        val addedProducts: List<AddedProduct>,
        val entitlementUpdateStatus: List<EntitlementStatus>,
        val subscription: Subscription,
        val sca: SCAData? = null
    ): CheckoutResponseData()
}
