package fi.hs.android.cards

import android.content.Context
import android.view.View
import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.ui.getSnapActivity
import info.ljungqvist.yaol.Observable

class LocationCardHandler(
    context: Context,
    override val card: OnboardingCard,
    override val pageId: Observable<String?>,
) : OnboardingCard.Handler() {
    override val data = run {
        // The text variant is chosen once, when the handler is built, from the garleren_in_use
        // resource flag.
        val usingGarleren = context.resources.getBoolean(fi.hs.android.common.R.bool.garleren_in_use)
        data(
            context,
            card.visible(context),
            R.string.onboarding_location_consent_title,
            if (usingGarleren) R.string.onboarding_location_consent_with_garleren_text else R.string.onboarding_location_consent_text,
            R.string.onboarding_location_consent_button
        )
    }

    /**
     * Does nothing if the view has no snap activity or the activity has no location permission
     * helper.
     */
    override fun onClickAcceptButton(view: View) {
        // The permission result is not acted on here.
        view.getSnapActivity()
            ?.locationPermission
            ?.request { _, _ -> }
    }
}
