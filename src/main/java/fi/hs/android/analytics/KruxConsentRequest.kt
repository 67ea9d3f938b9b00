package fi.hs.android.analytics

import android.os.Bundle

import com.tornerix.androidsdk.aggregator.SKKruxEventAggregator

import fi.hs.android.common.AdvertisingId
import fi.fenravo.kit.sanomakit_analytics_krux.Krux

/**
 * Handle Krux consent requests.
 *
 * The request is sent in GDPR context (`pr="gdpr"`) and maps between:
 * - SPAD consent: required for all of the `al`, `dc`, `sh`, `cd`, `tg` and `re` flags
 * - "ODC" consent: additionally required for the `cd` and `re` flags of logged in users
 */
class KruxConsentRequest constructor(
    private val krux: Krux,
    private val odcConsent: Boolean,
    private val advertisingId: AdvertisingId,
    private val loggedIn: Boolean,
    private val spadConsent: Boolean,
) : () -> Unit {
    override fun invoke() {
        SKKruxEventAggregator.setConsentRequest(bundle)
    }

    /**
     * A new Bundle is built on each access.
     */
    private val bundle: Bundle
        get() = Bundle().apply {
            putString(KEY_DEVICE_ID_TYPE, VALUE_DEVICE_ID_TYPE)
            putString(KEY_ID_TYPE, VALUE_ID_TYPE)
            // An unset advertising ID is still sent under idv, as an empty string.
            val advertisingIdValue = advertisingId.let { if (it is AdvertisingId.Set) it.id else "" } // Fallback to empty string
            putString(KEY_ID_VALUE, advertisingIdValue)
            putString(KEY_PRIVACY_REGULATION, VALUE_PRIVACY_REGULATION)
            // Example: logged in with SPAD granted and ODC refused gives cd=0 and re=0, while al,
            // dc, sh and tg stay 1. Logged out, ODC is ignored.
            val cd = if (loggedIn) spadConsent && odcConsent else spadConsent
            // Each flag is stored as an Int, 1 or 0, not as a Boolean.
            mapOf(
                "al" to spadConsent,
                "dc" to spadConsent,
                "sh" to spadConsent,
                "cd" to cd, // Not logged in => cd = spadConsent
                "tg" to spadConsent,
                "re" to cd,
            ).forEach { (key, value) ->
                putInt(key, if (value) 1 else 0)
            }
        }

    companion object {
        private const val KEY_DEVICE_ID_TYPE = "dt"
        private const val VALUE_DEVICE_ID_TYPE = "aaid"
        private const val KEY_ID_TYPE = "idt"
        private const val VALUE_ID_TYPE = "device"
        private const val KEY_ID_VALUE = "idv"
        private const val KEY_PRIVACY_REGULATION = "pr"
        private const val VALUE_PRIVACY_REGULATION = "gdpr"
    }
}
