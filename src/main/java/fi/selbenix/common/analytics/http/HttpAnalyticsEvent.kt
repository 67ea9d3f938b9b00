/*
 * Describes one HTTP request read from analytics configuration: method, headers, URL, required
 * consent key and three possible body forms, of which outputMode picks one.
 */
package fi.selbenix.common.analytics.http

import com.google.gson.annotations.SerializedName

class HttpAnalyticsEvent {

    var method: String? = null
    var headers: HashMap<String, String>? = null
    var url: String? = null
    var body: String? = null

    @SerializedName("body_json")
    var bodyJson: String? = null

    @SerializedName("body_parameters")
    var bodyParameters: HashMap<String, String>? = null

    @SerializedName("required_privacy_policy_consent_key")
    var requiredPrivacyPolicyConsentKey: String? = null

    /**
     * Checks body, then bodyJson, then bodyParameters, so when body and bodyJson are both set the
     * result is TEXT. When none is set it is also TEXT.
     */
    val outputMode: OutputMode
        get() = when {
            body != null -> OutputMode.TEXT
            bodyJson != null -> OutputMode.JSON
            bodyParameters != null -> OutputMode.FORM
            else -> OutputMode.TEXT
        }

    enum class OutputMode {
        TEXT, JSON, FORM
    }

    /**
     * Leaves out body, bodyJson and the consent key.
     */
    override fun toString(): String {
        return "HttpAnalyticsEvent{" +
                "bodyParameters=" + bodyParameters +
                ", method='" + method + '\''.toString() +
                ", url='" + url + '\''.toString() +
                ", headers=" + headers +
                '}'.toString()
    }
}
