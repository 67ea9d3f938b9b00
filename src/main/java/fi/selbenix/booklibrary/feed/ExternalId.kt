/*
 * Gson-mapped pair of an identifier and its type, both declared non-null.
 */
package fi.selbenix.booklibrary.feed

import com.google.gson.annotations.SerializedName

data class ExternalId(
    @SerializedName("identifier_type")
    val identifierType: String,
    @SerializedName("identifier")
    val identifier: String,
)
