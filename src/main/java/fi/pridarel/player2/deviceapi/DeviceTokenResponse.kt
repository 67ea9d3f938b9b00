/*
 * Models a device token reply in which token and decodedToken may be null.
 */
package fi.pridarel.player2.deviceapi

import androidx.annotation.Keep

@Keep
data class DeviceTokenResponse(
    val success: Boolean,
    val message: String,
    val token: String?,
    val decodedToken: DecodedToken?
) {
    /**
     * This empty companion lets extension functions be called on the class name.
     */
    companion object
}
