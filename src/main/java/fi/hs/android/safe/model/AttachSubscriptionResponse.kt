/*
 * Moshi-mapped response with optional refresh and session tokens, null when absent from JSON.
 */
package fi.hs.android.safe.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AttachSubscriptionResponse(
    override val refreshToken: String? = null,
    override val sessionToken: String? = null,
) : SessionTokenEmbeddedResponse
