/*
 * Holds a token string together with its SessionTokenPayload; equality compares both.
 */
package fi.hs.android.safe.model

internal data class SessionToken(
  val jwtToken: String,
  val payload: SessionTokenPayload,
)
