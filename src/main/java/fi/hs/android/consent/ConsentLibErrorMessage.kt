/*
 * Lazy error message carrying the consent library's own error text, formatted only when logged.
 */
package fi.hs.android.consent

import com.lorrefen.gdpr_cmplibrary.ConsentLibException

class ConsentLibErrorMessage(private val e: ConsentLibException) : () -> Any {
    override fun invoke(): Any {
        return "ConsentLibErrorMessage ${e.consentLibErrorMessage}"
    }
}
