/*
 * Paywall reply as a DealerResponse: status, code, success flag, optional message and optional
 * product wrapper.
 */
package fi.pridarel.core.dealer.data

import androidx.annotation.Keep

@Keep
data class PaywallResponse(
    val message: String?,
    val status: String,
    val code: Int,
    val success: Boolean,
    val data: PaywallProductWrapper?,
) : DealerResponse() {
    companion object
}
