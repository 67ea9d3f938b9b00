/*
 * Defines the location onboarding step by delegating all of FueStep to the step that
 * OnboardingUtils.fueStep builds from the name "LocationStep" and the OnboardingLocationFragment
 * constructor.
 */
package fi.hs.android.onboarding.fragments

import fi.hs.android.common.api.launch.FueStep
import fi.hs.android.onboarding.OnboardingUtils

internal object OnboardingLocationStep : FueStep by OnboardingUtils.fueStep(
    "LocationStep",
    ::OnboardingLocationFragment
)
