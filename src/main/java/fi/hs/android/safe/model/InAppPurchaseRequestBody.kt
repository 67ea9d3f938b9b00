/*
 * Request body with required receipt and brand strings, serialized by Moshi.
 */
package fi.hs.android.safe.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class InAppPurchaseRequestBody(
    val receipt: String,
    val brand: String,
)
