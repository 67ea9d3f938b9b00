/*
 * Registers the onboarding card with id followTopics. Its handler factory builds a
 * FollowTopicsCardHandler for each context, and its visibility joins the card's closed timestamp
 * with the personal-interests setting into one boolean observable.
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
 * The handler factory ignores the last lambda argument and uses the constructor that takes
 * componentProvider first, so the card shows the follow-topics strings.
 */
class FollowTopicsCard(
    onboardingCardUtils: OnboardingCardUtils,
    remoteConfigComponent: Observable<out RemoteConfig>,
    settings: Settings
): AbstractOnboardingCard<OnboardingCard.Handler, CardsOnboardingBinding>(
    onboardingCardUtils = onboardingCardUtils,
    remoteConfigComponent = remoteConfigComponent,
    id = "followTopics",
    onboardingCardHandler = { context, card, componentProvider, pageId, _ ->
        FollowTopicsCardHandler(componentProvider, remoteConfigComponent, context, card, pageId) },
    visible = { context -> timestampHolder(context).closedTimestampObservable.join(
                    settings.isPersonalInterestsDoneObservable) { timestamp, personalInterestsDone ->
                    val isClosed = timestamp != null
                    // A non-null timestamp or finished personal interests hides the card. For
                    // example, a null timestamp with personalInterestsDone false is shown only if
                    // the display duration check also passes.
                    !isClosed && !personalInterestsDone && isCardInDisplayDuration(context) } }
) {
    override val delegate: BindingDelegate<OnboardingCard.Handler, CardsOnboardingBinding> = delegate(onboardingCardUtils)
}
