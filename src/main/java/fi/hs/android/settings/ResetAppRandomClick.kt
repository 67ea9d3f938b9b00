/*
 * Click handler that sets the personalized front page mode to RANDOM and then calls reset on
 * AppRandom.
 */
package fi.hs.android.settings

import android.view.View
import fi.hs.android.common.api.AppRandom
import fi.hs.android.common.api.settings.Settings

internal class ResetAppRandomClick constructor(
    private val settings: Settings,
    private val appRandom: AppRandom
) : (View) -> Unit {
    override fun invoke(view: View) {
        settings.personalizedFrontPageMode = Settings.PersonalizedFrontPageMode.RANDOM
        appRandom.reset()
    }
}
