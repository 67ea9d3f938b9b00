/*
 * Runs a consent check with the provider told it is forced and not skippable, on a transparent
 * layout; ConsentActivity supplies the listener that shows and closes it.
 */
package fi.hs.android.consent

import com.fenravo.android.handler
import fi.hs.android.common.api.providers.ConsentListener
import fi.hs.android.common.api.providers.ConsentProvider

class CheckConsentActivity : ConsentActivity(R.layout.transparent_consent_activity_layout) {

    override fun launchConsents(consentProvider: ConsentProvider, consentListener: ConsentListener) {
        consentProvider.checkConsents(
            activity = this,
            componentProvider = consentListener,
            skippable = false,
            forced = true
        )
    }

    // Back presses are ignored while the consent check is shown.
    override fun onBackPressed() {
        // Only reads handler and never calls super, so the default back handling, which would
        // finish the activity, does not run.
        handler
    }
}
