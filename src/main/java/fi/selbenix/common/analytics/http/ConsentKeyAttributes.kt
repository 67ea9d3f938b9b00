/*
 * Gson-mapped pair of a consent key and the attribute names tied to it.
 */
package fi.selbenix.common.analytics.http

import com.google.gson.annotations.SerializedName

data class ConsentKeyAttributes(
    @SerializedName("required_privacy_policy_consent_key")
    val key: String,
    @SerializedName("attributes")
    val attributes: List<String>
)
