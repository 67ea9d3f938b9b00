/*
 * Gson model pairing an identifier with the "identifier_type" naming its scheme.
 */
package fi.selbenix.booklibraryui.metadata

import com.google.gson.annotations.SerializedName

data class ExternalId(
    @SerializedName("identifier_type") val identifierType: String,
    @SerializedName("identifier") val identifier: String
)
