/*
 * Wires a card handler into an inflated onboarding card view. Both the close and accept buttons
 * close the card through OnboardingCardUtils, using the handler's current page id.
 */
package fi.hs.android.cards

import fi.hs.android.cards.databinding.CardsOnboardingBinding
import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.api.onboarding.OnboardingCardUtils

class OnboardingCardBinder(private val onboardingCardUtils: OnboardingCardUtils
) : (CardsOnboardingBinding, OnboardingCard.Handler) -> Unit {

    override fun invoke(binding: CardsOnboardingBinding, handler: OnboardingCard.Handler) {
        binding.data = handler.data
        binding.onboardingCardCloseButton.setOnClickListener { view ->
            onboardingCardUtils.closeCard(view.context, handler.card, handler.pageId.value)
        }
        // The handler's accept action runs before the card is closed, so the card is closed even
        // after accepting.
        binding.onboardingCardAcceptButton.setOnClickListener { view ->
            handler.onClickAcceptButton(view)
            onboardingCardUtils.closeCard(view.context, handler.card, handler.pageId.value)
        }
    }
}
