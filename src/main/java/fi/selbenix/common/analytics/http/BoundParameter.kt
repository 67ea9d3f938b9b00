package fi.selbenix.common.analytics.http

import com.google.gson.JsonObject
import fi.selbenix.common.privacypolicy.PrivacyPolicyConsentInterface

/**
 * A template variable whose value the logger works out when it renders an event.
 */
interface BoundParameter {
    fun injectIntoContext(context: MutableMap<String, Any?>, consent: PrivacyPolicyConsentInterface)
}

/**
 * Sets the variable "name" to whether consent is given for "consent_key".
 */
class BoundParameterConsent(private val name: String, private val consentKey: String) : BoundParameter {
    override fun injectIntoContext(context: MutableMap<String, Any?>, consent: PrivacyPolicyConsentInterface) {
        context[name] = consent.hasPrivacyConsentForKey(consentKey)
    }

    companion object {
        /** Null when either key is missing. */
        fun fromConfig(config: JsonObject): BoundParameterConsent? {
            val name = config.get("name")?.asString ?: return null
            val consentKey = config.get("consent_key")?.asString ?: return null
            return BoundParameterConsent(name, consentKey)
        }
    }
}
