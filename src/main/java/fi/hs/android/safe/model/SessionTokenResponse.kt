/*
 * Pair of refresh and session token strings, both required and non-null.
 */
package fi.hs.android.safe.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionTokenResponse(val refreshToken: String, val sessionToken: String)
