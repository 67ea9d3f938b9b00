/*
 * Defines the "personal" onboarding card on top of AbstractOnboardingCard. It passes a factory
 * that builds a FollowTopicsCardHandler, and a lambda that turns the card's closed timestamp and
 * the personal-interests setting into a Boolean observable.
 */
package fi.hs.android.cards

import fi.hs.android.cards.databinding.CardsOnboardingBinding
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.BindingDelegate
import info.ljungqvist.yaol.Observable

class PersonalInterestsCard(
    utils: OnboardingCardUtils,
    remoteConfigComponent: Observable<out RemoteConfig>,
    settings: Settings
): AbstractOnboardingCard<OnboardingCard.Handler, CardsOnboardingBinding>(
    utils,
    remoteConfigComponent,
    "personal",
    { context, card, componentProvider, pageId, _ ->
        FollowTopicsCardHandler(remoteConfigComponent, context, card, componentProvider, pageId)
    },
    { ctx ->
        val thisCardsData = timestampHolder(ctx)
        // join recomputes whenever either source changes. The result is true only if the card was
        // never closed, interests are not done and isCardInDisplayDuration holds. For example, a
        // null timestamp with interests done gives false.
        thisCardsData.closedTimestampObservable.join(
            settings.isPersonalInterestsDoneObservable
        ) { closedTimestamp, isPersonalInterestsDone ->
            closedTimestamp == null &&
                    !isPersonalInterestsDone &&
                    isCardInDisplayDuration(ctx)
        }
    }
) {
    // The delegate is built from the same utils passed to the superclass.
    override val delegate: BindingDelegate<OnboardingCard.Handler, CardsOnboardingBinding> = delegate(utils)
}
