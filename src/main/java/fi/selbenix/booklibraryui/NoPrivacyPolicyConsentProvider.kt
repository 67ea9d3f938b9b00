/*
 * Consent provider that reports no privacy policy consent to HttpEventLogger by always returning
 * null.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.common.analytics.http.HttpEventLogger
import fi.selbenix.common.privacypolicy.PrivacyPolicyConsentInterface

internal object NoPrivacyPolicyConsentProvider : HttpEventLogger.PrivacyPolicyConsentProvider {
    override fun privacyPolicyConsent(): PrivacyPolicyConsentInterface? = null
}
