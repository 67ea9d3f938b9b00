/*
 * Shows the personal interests intro card in the shared onboarding card layout and passes
 * close-button taps to a callback that can be replaced. The segment adds one row that pairs the
 * shared Delegate with Data wrapping the segment's own onClose observable. Whoever holds the
 * segment sets onClose.value, and the button uses that value when it is tapped. The binder fills
 * in the title, subtitle, background color and text width from resources on every bind.
 */
package fi.hs.android.personal.interest.segments

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.fenravo.android.colorFromAttr
import fi.hs.android.cards.databinding.CardsOnboardingBinding
import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.personal.R
import fi.hs.android.personal.getContext
import fi.hs.android.recyclerviewsegment.BindingDelegateImpl
import fi.hs.android.recyclerviewsegment.ConstantSegment
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable

class PersonalInterestsIntroCardSegment : ConstantSegment() {
    object Delegate :
        BindingDelegateImpl<Data, CardsOnboardingBinding>(
            bindingFactory = CardsOnboardingBinding::inflate,
            binder = { binding, data ->
                binding.data =
                    OnboardingCard.Data(
                        visible = ObservableBoolean(true),
                        title = ObservableField(getContext(binding).getString(R.string.personal_interests_title)),
                        text = ObservableField(
                            getContext(binding).getString(
                                R.string.personal_interests_subtitle
                            )
                        ),
                        acceptButtonText = ObservableField(),
                        backgroundColor =
                        ObservableField(getContext(binding).colorFromAttr(R.attr.snap_color_bg_positive)),
                        textWidthPercentage =
                            ObservableField(
                                getContext(binding).resources.getFraction(
                                    R.fraction.personal_interests_card_text_width_fraction,
                                    100,
                                    100
                                )
                            )
                    )
                binding.onboardingCardCloseButton.setOnClickListener { data.onClose.value() }
            }
        )

    open class Data(
        val onClose: Observable<() -> Unit>
    )

    val onClose = mutableObservable<(() -> Unit)>()

    override val init: Segment.SegmentTransaction.() -> Unit = { add(Delegate, Data(onClose)) }
}
