/*
 * Holds an error type, a publishable key and a payment intent secret, and each of the three may be
 * null.
 */
package fi.pridarel.core.dealer2.data

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ScaData(
    val type: DealerErrorType?,
    val publishableKey: String?,
    val paymentIntentSecret: String?
) : Serializable
