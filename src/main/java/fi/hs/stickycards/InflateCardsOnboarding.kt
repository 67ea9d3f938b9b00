/*
 * Wraps the generated CardsOnboardingBinding.inflate in a plain four-argument function type, so it
 * can be passed around as a function value.
 */
package fi.hs.stickycards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent

import fi.hs.android.cards.databinding.CardsOnboardingBinding

/**
 * The four-argument CardsOnboardingBinding.inflate as a function object.
 */
internal object InflateCardsOnboarding : (LayoutInflater, ViewGroup?, Boolean, Any?) -> CardsOnboardingBinding {

    /**
     * The fourth argument is cast to DataBindingComponent?, so null passes through but a non-null
     * value of another type throws ClassCastException.
     */
    override fun invoke(
            layoutInflater: LayoutInflater,
            viewGroup: ViewGroup?,
            attachToParent: Boolean,
            dataBindingComponent: Any?
    ) = CardsOnboardingBinding.inflate(layoutInflater, viewGroup, attachToParent, dataBindingComponent as DataBindingComponent?)

}
