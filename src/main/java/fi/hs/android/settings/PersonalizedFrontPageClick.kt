/*
 * Flips the personalized front page mode on click and logs the choice to analytics. It decides
 * from the observable it was given, not from the stored mode.
 */
package fi.hs.android.settings

import android.view.View
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.settings.Settings
import info.ljungqvist.yaol.Observable

class PersonalizedFrontPageClick(
    private val settings: Settings,
    private val personalizedObservable: Observable<Boolean>,
    private val analytics: Analytics
) : (View) -> Unit {

    override fun invoke(view: View) {
        // Example: when personalizedObservable.value is true, an opt-out event is sent and the
        // mode becomes OPT_OUT; otherwise opt-in is sent and set. The event always goes out before
        // the setting is written.
        val newMode = if (personalizedObservable.value) {
            analytics.sendEvent(category = PERSONAL_FRONT_PAGE, action = OPT_OUT, label = PERSONALIZED)
            Settings.PersonalizedFrontPageMode.OPT_OUT
        } else {
            analytics.sendEvent(category = PERSONAL_FRONT_PAGE, action = OPT_IN, label = PERSONALIZED)
            Settings.PersonalizedFrontPageMode.OPT_IN
        }

        settings.personalizedFrontPageMode = newMode
    }

    private companion object Constants {

        const val PERSONAL_FRONT_PAGE = "personal frontpage"
        const val OPT_OUT = "opt-out"
        const val OPT_IN = "opt-in"
        const val PERSONALIZED = "pe"
    }
}
