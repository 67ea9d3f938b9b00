/*
 * Gson reads the JSON user_key field into userKey; the class is module-internal.
 */
package fi.selbenix.booklibraryui.position

import com.google.gson.annotations.SerializedName

internal data class UserRegistrationResponse(
    @SerializedName("user_key")
    val userKey: String,
)
