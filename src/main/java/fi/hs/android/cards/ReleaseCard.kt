/*
 * Defines the "release" onboarding card. Its handler is a ReleaseCardHandler fed with the
 * releaseCard part of the remote config, mapped from the observable, so the card content follows
 * config updates.
 */
package fi.hs.android.cards

import fi.hs.android.cards.databinding.CardsOnboardingBinding
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.recyclerviewsegment.BindingDelegate
import info.ljungqvist.yaol.Observable

class ReleaseCard(
    utils: OnboardingCardUtils,
    remoteConfigComponent: Observable<out RemoteConfig>,
    urlUtils: UrlUtils
) : AbstractOnboardingCard<OnboardingCard.Handler, CardsOnboardingBinding>(
    utils,
    remoteConfigComponent,
    "release",
    { context, card, _, pageId, _ ->
        ReleaseCardHandler(
            urlUtils,
            context,
            card,
            pageId,
            remoteConfigComponent.map { it.releaseCard }
        )
    },
    { ctx ->
        val thisCardsData = timestampHolder(ctx)
        // Unlike the personal card, this depends only on the closed timestamp and the display
        // duration. Any non-null closed time yields false.
        thisCardsData.closedTimestampObservable.map {
            it == null && isCardInDisplayDuration(ctx)
        }
    }
) {
    override val delegate: BindingDelegate<OnboardingCard.Handler, CardsOnboardingBinding> = delegate(utils)
}
