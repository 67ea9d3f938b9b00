/*
 * Registers the onboarding card with id location, whose handler is a LocationCardHandler built
 * from the context, card and page id. Visibility joins three observables: the closed timestamp,
 * the location setting and the personal-interests setting.
 */
package fi.hs.android.cards

import fi.hs.android.cards.databinding.CardsOnboardingBinding
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.BindingDelegate
import info.ljungqvist.yaol.Observable

/**
 * The handler factory ignores the component provider and the last lambda argument, and
 * remoteConfigComponent is passed only to the base class.
 */
class LocationCard(
    onboardingCardUtils: OnboardingCardUtils,
    remoteConfigComponent: Observable<out RemoteConfig>,
    settings: Settings
): AbstractOnboardingCard<OnboardingCard.Handler, CardsOnboardingBinding>(
    onboardingCardUtils = onboardingCardUtils,
    id = "location",
    remoteConfigComponent = remoteConfigComponent,
    onboardingCardHandler = { context, card, _, pageId, _ -> LocationCardHandler(context, card, pageId) },
    visible = { context ->

        timestampHolder(context)
            .closedTimestampObservable.join(
                settings.isLocationEnabledObservable,
                settings.isPersonalInterestsDoneObservable) { timestamp, locationEnabled, personalInterestsDone ->
                val isClosed = timestamp != null
                // Any one of closed, location enabled or personal interests done hides the card.
                // For example, turning on location makes locationEnabled true and removes the card
                // even if it was never closed.
                !isClosed && !locationEnabled && !personalInterestsDone && isCardInDisplayDuration(context)
            }
    }
) {
    override val delegate: BindingDelegate<OnboardingCard.Handler, CardsOnboardingBinding> = delegate(onboardingCardUtils)
}
