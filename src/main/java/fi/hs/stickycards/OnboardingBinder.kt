package fi.hs.stickycards

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import fi.hs.android.cards.databinding.CardsOnboardingBinding
import fi.hs.android.common.api.onboarding.OnboardingCard

import kotlin.jvm.functions.Function2

private class OnboardingBinder(private val text: String) : Function2<CardsOnboardingBinding, StickyCardsSegment.Data, Unit> {

    /**
     * Builds fresh observables on every bind and never reads data. The card starts visible, swipe
     * enabled, with no image or button.
     */
    override fun invoke(binding: CardsOnboardingBinding, data: StickyCardsSegment.Data) {
        val visible = ObservableBoolean(true)
        val image = ObservableField<Int>()
        // The binder's text becomes the background colour value.
        val backgroundColor = ObservableField(text)
        val primaryButton = ObservableField<OnboardingCard.Button>()
        val disableSwipe = ObservableField<Boolean>(false)
        binding.data = OnboardingCard.Data(visible, image, backgroundColor, primaryButton, disableSwipe = disableSwipe)
    }
}
