/*
 * Reply to device registration, holding the device key read from the JSON field device_key.
 */
package fi.selbenix.booklibraryui.position

import com.google.gson.annotations.SerializedName

internal data class DeviceRegistrationResponse(
    @SerializedName("device_key")
    val deviceKey: String
)
