package fi.hs.stickycards

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import fi.hs.android.cards.databinding.CardsOnboardingBinding
import fi.hs.android.common.api.onboarding.OnboardingCard

internal class OnboardingBinder(private val text: String) : Function2<CardsOnboardingBinding, StickyCardsSegment.Data, Unit> {

    /**
     * Builds fresh observables on every bind and never reads data. The card starts visible and
     * shows the binder's text, with no title or button text.
     */
    override fun invoke(binding: CardsOnboardingBinding, data: StickyCardsSegment.Data) {
        binding.data = OnboardingCard.Data(ObservableBoolean(true), ObservableField(), ObservableField(text), ObservableField())
    }
}
