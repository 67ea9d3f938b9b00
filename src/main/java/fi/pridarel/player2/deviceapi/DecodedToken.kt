package fi.pridarel.player2.deviceapi

import androidx.annotation.Keep

/**
 * The device token as decoded by the backend.
 */
@Keep
data class DecodedToken(
    val payload: DecodedTokenPayload,
)
