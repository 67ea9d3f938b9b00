/*
 * Holds analytics configuration parsed by Gson: event lists keyed by name, bound parameters and
 * consent key entries, with lookups over the consent entries.
 */
package fi.selbenix.common.analytics.http

import com.google.gson.annotations.SerializedName

class HttpAnalyticsConfiguration {

    var events: HashMap<String, Array<HttpAnalyticsEvent>>? = null

    @SerializedName("bound_parameters")
    var boundParameters: Array<BoundParameter>? = null

    @SerializedName("attributes_requiring_privacy_policy_consent_keys")
    var attributesRequiringPrivacyPolicyConsentKeys: Array<ConsentKeyAttributes>? = null

    private fun getConsentKeysMap(): Map<String, List<String>> {
        // Rebuilt on every call; when keys repeat, toMap keeps the attributes of the last entry.
        return attributesRequiringPrivacyPolicyConsentKeys?.map { it.key to it.attributes }?.toMap() ?: emptyMap()
    }

    fun attributesForConsentKey(key: String): List<String> {
        return getConsentKeysMap()[key] ?: emptyList()
    }

    fun getConsentKeys(): List<String> {
        // Keeps array order and any duplicates; empty when the array is null.
        return attributesRequiringPrivacyPolicyConsentKeys?.map { it.key } ?: emptyList()
    }
}
