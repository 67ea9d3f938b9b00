package fi.hs.android.safe.model

/**
 * A response to an in-app subscription request.
 */
interface InAppSubscriptionResponse

/**
 * A response that carries new tokens; either may be missing.
 */
interface SessionTokenEmbeddedResponse : InAppSubscriptionResponse {
    val refreshToken: String?
    val sessionToken: String?
}
