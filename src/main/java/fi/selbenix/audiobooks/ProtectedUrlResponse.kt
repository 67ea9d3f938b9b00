/*
 * Gson model of the protected-URL JSON reply: a single url field.
 */
package fi.selbenix.audiobooks

import com.google.gson.annotations.SerializedName
import java.net.URL

data class ProtectedUrlResponse(
    @SerializedName("url") val url: URL
)
