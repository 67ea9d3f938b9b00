package fi.hs.android.consent

import fi.hs.android.common.api.providers.ConsentListener
import fi.hs.android.common.api.providers.ConsentProvider

/**
 * Opened from the settings, so the user can change the consents given earlier.
 */
class EditConsentActivity : ConsentActivity(R.layout.transparent_consent_activity_layout) {

    override fun launchConsents(consentProvider: ConsentProvider, consentListener: ConsentListener) {
        consentProvider.editConsents(
            activity = this,
            componentProvider = consentListener,
            skippable = true
        )
    }
}
