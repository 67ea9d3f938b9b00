/*
 * Immutable checkout details for one plan: prices, product and plan ids, required plans, actions
 * and intervals.
 */
package fi.pridarel.core.dealer2.data

import androidx.annotation.Keep

/**
 * The trailing fields have defaults, so unless they are set, errorType, error, message and action
 * stay null and code stays -1.
 */
@Keep
data class CapiPaywallCheckoutData(
    val name: String,
    val price: String,
    val price_suffix: String,
    val price_raw: Int,
    val variant: String,
    val addressRequired: Boolean,
    val csrf: String?,
    val productId: String,
    val planId: String,
    val requiredPlans: List<Plan>,
    val status: String?,
    val active: Boolean,
    val trialAvailable: Boolean,
    val type: String?,
    val actions: List<CheckoutDataAction>,
    val intervals: List<CheckoutDataInterval>,

    val errorType: DealerErrorType? = null,
    val error: String?=null,
    val message: String?=null,
    val action: CapiPaywallResponse.ErrorAction? = null,
    val code: Int = -1
)
