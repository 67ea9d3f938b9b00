package fi.fenravo.kit.sanomakit_base.consent

import android.os.Looper
import fi.fenravo.kit.sanomakit_base.FenravoKit
import fi.fenravo.kit.sanomakit_base.OnConsentChangedListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Consent, with FenravoKit as the app starts it: the IAB consent string is stored, read back and cleared, and listeners hear of each change. */
@RunWith(RobolectricTestRunner::class)
class ConsentPreferenceTest {

    @Test
    fun consentStringChangesReachListeners() {
        // The app's start finishes first: FenravoKit's init callback switches IAB off and clears its preferences.
        shadowOf(Looper.getMainLooper()).idle()
        val heard = mutableListOf<String>()
        val manager = ConsentManager.getInstance()
        manager.consentPreferenceManager.consentChangedListeners.add(object : OnConsentChangedListener {
            override fun onConsentUseChanged(usingConsent: Boolean) {}
            override fun onConsentStringChanged(consentString: String) {
                heard += consentString
            }
        })

        manager.consentPreferenceManager.setConsentString("CO_CONSENT")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("CO_CONSENT", FenravoKit.getInstance().latestIABConsentString)

        manager.clearIABPreferences()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", FenravoKit.getInstance().latestIABConsentString)
        assertEquals(listOf("CO_CONSENT", ""), heard)
        assertEquals("Nil", manager.consentPreferenceManager.preferences.getString("IABConsent_SubjectToGDPR", null))
    }
}
