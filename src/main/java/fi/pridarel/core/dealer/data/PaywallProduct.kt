/*
 * Holds one paywall product offer as plain data, with pricing, trial, display texts, status flags
 * and its buttons, and turns it into a flat key-value map for ecommerce tracking.
 */
package fi.pridarel.core.dealer.data

import androidx.annotation.Keep

@Keep
data class PaywallProduct(
    val conditions: String,
    val description: String,
    val title: String,
    val logo: String,
    val name: String,
    val basePrice: Int,
    val basePriceText: String,
    val trialPrice: Int,
    val trialAvailable: Boolean,
    val priceText: String,
    val promotionText: String,
    val id: String,
    val planId: String,
    val note: String,
    val active: Boolean,
    val disabled: Boolean,
    val address_required: Boolean,
    val titlePaywall: String,
    val titleProduct: String,
    val conditionsSmall: String,
    val type: String,
    val weight: Int,
    val buttons: List<PaywallButton>,
) {
    /**
     * Builds the tracking map with a fixed brand and a quantity of 1; the variant reads
     * "TRIAL-RECURRING" when trialAvailable is true, else "PAID-RECURRING".
     */
    fun toEcommerceTrackingMap(): Map<String, Any?> {
        return mapOf(
            "name" to name,
            "id" to id,
            "price" to trialPrice.priceInCentsToGTMEventPrice(),
            "category" to type,
            "variant" to if (trialAvailable) "TRIAL-RECURRING" else "PAID-RECURRING",
            "brand" to "Ruutu",
            "quantity" to 1
        )
    }
}
