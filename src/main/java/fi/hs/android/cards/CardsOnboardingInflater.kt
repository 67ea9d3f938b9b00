/*
 * Adapts the generated CardsOnboardingBinding.inflate to a plain four-argument function, so it can
 * be passed wherever an inflater function is expected.
 */
package fi.hs.android.cards

import android.view.LayoutInflater
import android.view.ViewGroup

import fi.hs.android.cards.databinding.CardsOnboardingBinding

object CardsOnboardingInflater : (LayoutInflater, ViewGroup?, Boolean, Any?) -> CardsOnboardingBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean, component: Any?) =
        CardsOnboardingBinding.inflate(inflater, parent, attachToParent, component)
}
