/*
 * Optional paywall parameters; inApp is true when the constructor is called without it.
 */
package fi.hs.android.common.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaywallEventParameters(
    val link: String?,
    val inApp: Boolean? = true,
    val product: String?,
)
