/*
 * Sets up the shared card base with the id landingPage and a handler factory that ignores its
 * component-provider and remote-config arguments. The visibility lambda joins the closed time with
 * whether the bottom menu has more than one page. The Handler builds its data from three string
 * resources and the card's own visibility. Its accept button shows the landing page selector
 * dialog.
 */
package fi.hs.android.cards

import android.content.Context
import android.view.View
import fi.hs.android.cards.databinding.CardsOnboardingBinding
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.common.api.providers.DialogProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.BindingDelegate
import info.ljungqvist.yaol.Observable

/**
 * Card "landingPage": offers the choice of the page the app opens on. Shown until it is closed,
 * within its display duration, and only while the bottom menu offers more than one page.
 */
class FirstPageCard(
    dialogProvider: DialogProvider,
    onboardingCardUtils: OnboardingCardUtils,
    remoteConfigComponent: Observable<out RemoteConfig>,
    settings: Settings
) : AbstractOnboardingCard<OnboardingCard.Handler, CardsOnboardingBinding>(
    onboardingCardUtils = onboardingCardUtils,
    remoteConfigComponent = remoteConfigComponent,
    id = "landingPage",
    onboardingCardHandler = { context, card, _, pageId, _ -> Handler(dialogProvider, context, card, pageId) },
    visible = { context ->
        timestampHolder(context).closedTimestampObservable.join(
            remoteConfigComponent.map { it.bottomMenu.pages.size > 1 }
        ) { timestamp, hasChoice -> timestamp == null && hasChoice && isCardInDisplayDuration(context) }
    }
) {
    // Built from the utils passed in; add hands this delegate to the segment with each new
    // handler.
    override val delegate: BindingDelegate<OnboardingCard.Handler, CardsOnboardingBinding> = delegate(onboardingCardUtils)

    private class Handler(
        private val dialogProvider: DialogProvider,
        context: Context,
        override val card: OnboardingCard,
        override val pageId: Observable<String?>,
    ) : OnboardingCard.Handler() {
        // Uses card.visible(context), the same joined observable the card exposes, so the data
        // follows it; for example, it turns false once a closed time is written.
        override val data = data(
            context,
            card.visible(context),
            R.string.cards_first_page_title,
            R.string.cards_first_page_text,
            R.string.cards_first_page_button
        )

        override fun onClickAcceptButton(view: View) {
            // The provider may return null; the safe call then makes the click do nothing.
            dialogProvider.landingPageSelectorDialog(view.context)?.show()
        }
    }
}
