/*
 * Shows at most one onboarding card for the current feed page. When the page changes, its
 * onboarding card stack is turned into cards, merged with the default cards, and filtered by each
 * card's own visibility observable. The result is emptied while the page is in its delay period
 * under the onboarding config. Without a page or stack, it falls back to the first default card
 * with no visibility or delay check. The update step adds the chosen card to the segment and then
 * reports it through openCard.
 */
package fi.hs.android.news

import android.content.Context
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import mu.KotlinLogging

class CardSegment(provider: ComponentProvider,
                  remoteConfigObservable: Observable<RemoteConfig>,
                  context: Context,
                  utils: OnboardingCardUtils,
                  pageObservable: Observable<RemoteConfig.Page.FeedPage?>,
                  defaultCards: List<OnboardingCard>,
                  onboardingConfigObservable: Observable<RemoteConfig.Onboarding>)
    : Segment<List<OnboardingCard>>() {

    /**
     * `union` returns an ordered set, so page cards come first and defaults already in the stack
     * are dropped. For example, stack [A,B] and defaults [B,C] give {A,B,C}; if A is hidden, the
     * fold yields [B,C], and take(1) leaves [B].
     */
    override val observable: Observable<List<OnboardingCard>> = pageObservable.flatMap {
        it?.onboardingCardStack?.mapNotNull(utils::getCard)
                ?.union(defaultCards)
                ?.fold<OnboardingCard, Observable<List<OnboardingCard>>>(ImmutableObservable(emptyList<fi.hs.android.common.api.onboarding.OnboardingCard>())) { list, card ->
                    list.join(card.visible(context)) { cards, result ->
                        if (result) cards + card else cards
                    }
                }
                ?.join(onboardingConfigObservable) { cards, config ->
                    when {
                        // The delay check is re-evaluated whenever the onboarding config emits,
                        // and it hides every card for this page, including default ones.
                        utils.isPageInDelayPeriod(context, it.id).use(config) -> emptyList()
                        else -> cards
                    }
                }?.map { it.take(1) }
                ?: ImmutableObservable(defaultCards.take(1))
    }

    override val update: SegmentTransaction.(List<OnboardingCard>) -> Unit = { cards ->
        cards.forEach {
            logger.debug { "Adding card $it" }
            // The page id is read once, when the card is added, and wrapped as an immutable value,
            // so this card does not follow later page switches.
            it.add(this, context, provider, ImmutableObservable(pageObservable.value?.id), remoteConfigObservable)
            utils.openCard(context, it)
        }
    }
}

/**
 * Shared by the whole file and named after the enclosing class.
 */
private val logger = KotlinLogging.logger {}
