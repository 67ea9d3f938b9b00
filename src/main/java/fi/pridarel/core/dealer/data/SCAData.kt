/*
 * Serializable value bundling a setup intent secret, payment method, publishable key, title and
 * description.
 */
package fi.pridarel.core.dealer.data

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SCAData(
    val setupIntentSecret: String,
    val paymentMethod: String,
    val publishableKey: String,
    val title: String,
    val description: String
): Serializable
