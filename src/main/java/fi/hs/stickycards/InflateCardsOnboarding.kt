package fi.hs.stickycards

import android.view.LayoutInflater
import android.view.ViewGroup

import fi.hs.android.cards.databinding.CardsOnboardingBinding

import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Callable reference to the four-argument CardsOnboardingBinding.inflate. The name and signature
 * strings identify that method, so they must match it.
 */
private object InflateCardsOnboarding : FunctionReferenceImpl(
        4,
        CardsOnboardingBinding::class.java,
        "inflate",
        "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;ZLjava/lang/Object;)" +
                "Lfi/hs/android/cards/databinding/CardsOnboardingBinding;",
        0),
        Function4<LayoutInflater, ViewGroup?, Boolean, Any?, CardsOnboardingBinding> {

    /**
     * viewGroup may be null. attachToParent decides whether the inflated root is added to
     * viewGroup.
     */
    override fun invoke(
            layoutInflater: LayoutInflater,
            viewGroup: ViewGroup?,
            attachToParent: Boolean,
            dataBindingComponent: Any?
    ) = CardsOnboardingBinding.inflate(layoutInflater, viewGroup, attachToParent, dataBindingComponent)

}
