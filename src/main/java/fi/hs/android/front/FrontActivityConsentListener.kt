/*
 * Reacts to consent UI callbacks only when the UI is ready, by launching the check-consent
 * activity from the held FrontActivity; the finish and error callbacks do nothing.
 */
package fi.hs.android.front

import android.app.Activity
import android.view.View
import fi.hs.android.common.api.providers.ConsentListener

class FrontActivityConsentListener(private val frontActivity: FrontActivity) : ConsentListener {
    override fun onConsentUIFinished(view: View?) {
    }

    override fun onConsentUIReady(activity: Activity, flag: Boolean, view: View?) {
        frontActivity.startActivity(frontActivity.componentProvider.createCheckConsentActivityIntent(frontActivity))
    }

    override fun onError() {
    }
}
