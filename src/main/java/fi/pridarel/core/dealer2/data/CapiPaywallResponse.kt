/*
 * Models a paywall payload as a sealed result with two variants, Success and Error, which carry
 * identical fields, so callers tell them apart by type rather than by any field. ErrorAction does
 * not extend the sealed class, so a when over CapiPaywallResponse is exhaustive with just those
 * two.
 */
package fi.pridarel.core.dealer2.data

import androidx.annotation.Keep

@Keep
sealed class CapiPaywallResponse {

    @Keep
    data class Success(
        val id: String,
        val parent_id: String?,
        val uuid: String,
        val type: String,
        val source_item_type: String,
        val source_feed_type: String,
        val price: String?,
        val price_suffix: String?,
        val price_raw: Int?,
        val variant: String?,
        val icon: String,
        val title: String,
        val title_suffix: String?,
        val description: String?,
        val footer: String?,
        val bullets: List<String>,
        val buttons: List<CapiPaywallButton>,
        val checkout_data: CapiPaywallCheckoutData,
        val toggles: List<CapiPaywallToggle>?,
    ) : CapiPaywallResponse()

    /**
     * Field for field the same as Success; only the subclass marks the outcome.
     */
    @Keep
    data class Error(
        val id: String,
        val parent_id: String?,
        val uuid: String,
        val type: String,
        val source_item_type: String,
        val source_feed_type: String,
        val price: String?,
        val price_suffix: String?,
        val price_raw: Int?,
        val variant: String?,
        val icon: String,
        val title: String,
        val title_suffix: String?,
        val description: String?,
        val footer: String?,
        val bullets: List<String>,
        val buttons: List<CapiPaywallButton>,
        val checkout_data: CapiPaywallCheckoutData,
        val toggles: List<CapiPaywallToggle>?,
    ) : CapiPaywallResponse()

    /**
     * Every field is nullable, so readers must handle each being absent.
     */
    @Keep
    data class ErrorAction(
        val type: DealerErrorType?,
        val paymentIntentSecret: String?,
        val publishableKey: String?,
    )
}
