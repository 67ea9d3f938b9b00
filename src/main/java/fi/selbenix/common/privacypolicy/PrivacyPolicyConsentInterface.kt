package fi.selbenix.common.privacypolicy

/**
 * The user's privacy policy consent as the analytics loggers read it.
 */
interface PrivacyPolicyConsentInterface {
    val analyticsPrivacyPolicyConsentString: String?
    val iabString: String?
    val usString: String?

    fun hasPrivacyConsentForKey(key: String): Boolean
}
