/*
 * Carries the outcome of a checkout call: code and flags, error details, keys and secrets, cards,
 * subscription, SCA data and extra strings.
 */
package fi.pridarel.core.dealer2.data

import androidx.annotation.Keep

@Keep
data class CheckoutResponse(
    val code: Int,
    val success : Boolean,
    val status: String?,
    val errorType: DealerErrorType?,
    val message: String?,
    val publishableKey: String?,
    val csrf: String?,
    val setupIntentSecret: String?,
    val platformCards: PlatformCards?,
    val subscription: Subscription?,
    val sca : ScaData?,
    val additionsLocal: List<String>?)

{
    /**
     * False when sca is null, since the ?. chain yields null, which never equals SCA_REQUIRED.
     */
    fun isSCARequired(): Boolean {
        return this.sca?.type == DealerErrorType.SCA_REQUIRED;
    }

    companion object
}
