/*
 * A checkout reply as a DealerResponse: status fields plus an optional CheckoutResponseData
 * payload.
 */
package fi.pridarel.core.dealer.data

import androidx.annotation.Keep

@Keep
data class CheckoutResponse(
    val message: String?,
    val status: String,
    val code: Int,
    val success: Boolean,
    val data: CheckoutResponseData?,
) : DealerResponse()
