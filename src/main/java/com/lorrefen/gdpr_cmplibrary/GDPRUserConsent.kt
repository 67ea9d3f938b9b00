/*
 * Turns a consent server JSON object into read-only fields, each read once at construction. An
 * absent key gives an empty value instead of an error, so an empty object yields a null
 * consentString and empty maps and lists.
 */
package com.lorrefen.gdpr_cmplibrary

import org.json.JSONArray
import org.json.JSONObject

/**
 * The user's consent as the consent server returns it.
 */
class GDPRUserConsent(json: JSONObject) {
    val consentString: String? = json.optString("euconsent").ifEmpty { null }
    /**
     * Copies every key of the TCData object into a map with its raw value, so {"TCData":{"a":1}}
     * gives a mapped to 1; a missing TCData gives an empty map.
     */
    val TCData: Map<String, Any?> = json.optJSONObject("TCData")?.let { tc -> tc.keys().asSequence().associateWith { tc.opt(it) } }.orEmpty()
    val acceptedVendors: List<String> = json.optJSONArray("acceptedVendors").strings()
    val acceptedCategories: List<String> = json.optJSONArray("acceptedCategories").strings()
    val legIntCategories: List<String> = json.optJSONArray("legIntCategories").strings()
    val specialFeatures: List<String> = json.optJSONArray("specialFeatures").strings()
    /**
     * A missing consentStatus is replaced by an empty object, so every list inside it is empty.
     */
    val consentStatus = ConsentStatus(json.optJSONObject("consentStatus") ?: JSONObject())

    class ConsentStatus(json: JSONObject) {
        val spAuthDataRejectedVendors: List<String> = json.optJSONArray("rejectedVendors").strings()
        val spAuthDataConsentedVendors: List<String> = json.optJSONArray("consentedVendors").strings()
        val consensuInternalPd: List<String> = json.optJSONArray("consentedPurposes").strings()
    }
}

/**
 * A null array gives an empty list; otherwise each index is read with getString, in order.
 */
private fun JSONArray?.strings(): List<String> =
    if (this == null) emptyList() else (0 until length()).map { getString(it) }
