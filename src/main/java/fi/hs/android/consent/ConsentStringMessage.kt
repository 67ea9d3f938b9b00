package fi.hs.android.consent

import com.lorrefen.gdpr_cmplibrary.GDPRUserConsent

/**
 * Lazy debug message holding the consent string of a user consent.
 */
class ConsentStringMessage(private val consent: GDPRUserConsent) : () -> Any {
    override fun invoke(): Any {
        return "consentString: ${consent.consentString}"
    }
}
