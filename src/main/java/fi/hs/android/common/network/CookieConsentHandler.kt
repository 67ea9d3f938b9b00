/*
 * Builds a consent string from five consent flags and writes it, together with cc=no, into URLs as
 * query parameters.
 */
package fi.hs.android.common.network

import com.fenravo.android.orThrowIfDebug
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.common.api.network.toFinalUrl
import fi.hs.android.common.api.providers.ConsentProvider
import info.ljungqvist.yaol.Observable
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

private fun Observable<Boolean>.toInt(): Observable<Int> =
    map { if (it) 1 else 0 }

open class CookieConsentHandler(consentProvider: ConsentProvider) {
    /**
     * Each flag becomes 0 or 1; for example, with only sppd and spad set the string is
     * "sppd1-spcx0-spam0-spma0-spad1".
     */
    val consentStringObservable = consentProvider.sppdObservable.toInt()
        .join(
            consentProvider.spcxObservable.toInt(),
            consentProvider.spamObservable.toInt(),
            consentProvider.spmaObservable.toInt(),
            consentProvider.spadObservable.toInt()
        ) { sppd, spcx, spam, spma, spad ->
            "sppd$sppd-spcx$spcx-spam$spam-spma$spma-spad$spad"
        }

    private val consentString by consentStringObservable

    fun addCookieConsent(url: String, consent: String) = url
        .toHttpUrlOrNull()
        ?.let {
            it.newBuilder()
                .removeAllQueryParameters("T_ccs")
                .addQueryParameter("T_ccs", consent)
                .removeAllQueryParameters("cc")
                .addQueryParameter("cc", "no")
                .build()
                .toString()
        }
        .orThrowIfDebug("cannot parse $url") { url }

    /**
     * Both single-argument overloads read the consent string through the consentString delegate.
     */
    fun addCookieConsent(url: FinalUrl) = addCookieConsent(url.value, consentString).toFinalUrl()
    fun addCookieConsent(url: String) = addCookieConsent(url, consentString)
}
