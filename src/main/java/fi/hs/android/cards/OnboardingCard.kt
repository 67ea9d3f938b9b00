package fi.hs.android.cards

import android.content.Context

import androidx.databinding.ObservableField

import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.recyclerviewsegment.BindingDelegateImpl

import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.primitive

import mu.KotlinLogging

/**
 * Internal, so only this module's handlers log through it.
 */
internal val logger = KotlinLogging.logger { }

/** Binding delegate that inflates the onboarding card layout and binds a card handler to it. */
fun delegate(onboardingCardUtils: OnboardingCardUtils) =
    BindingDelegateImpl(CardsOnboardingInflater, OnboardingCardBinder(onboardingCardUtils))

/**
 * Strings are read from resources once and not refreshed later, while visibility stays linked to
 * the observable. The card has no close label, so closeButtonResId is not shown.
 */
fun data(
    context: Context,
    visible: Observable<Boolean>,
    titleResId: Int,
    textResId: Int,
    acceptButtonResId: Int,
    closeButtonResId: Int? = null
) = OnboardingCard.Data(
    visible.primitive(),
    ObservableField(context.getString(titleResId)),
    ObservableField(context.getString(textResId)),
    ObservableField(context.getString(acceptButtonResId))
)
