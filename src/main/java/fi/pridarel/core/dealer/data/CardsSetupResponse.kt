/*
 * Models the card-setup reply and exposes the form token and setup-intent secret buried deep in
 * its data.
 */
package fi.pridarel.core.dealer.data

import androidx.annotation.Keep

@Keep
data class CardsSetupResponse(
    val message: String?,
    val status: String,
    val code: Int,
    val success: Boolean,
    val data: CardsSetupResponseData?,
) : DealerResponse() {
    /**
     * Null data, target or body gives null here rather than throwing.
     */
    val formToken: String?
        get() = data?.button?.link?.target?.body?.form_token

    val setupIntentSecret: String?
        get() = data?.button?.link?.target?.body?.setup_intent_secret

    companion object
}
