/*
 * Registers OnboardingLoginFragment as the onboarding step named LoginStep, delegating to fueStep.
 */
package fi.hs.android.onboarding.fragments

import fi.hs.android.common.api.launch.FueStep
import fi.hs.android.onboarding.OnboardingUtils.fueStep

object OnboardingLoginStep :
    FueStep by fueStep("LoginStep", ::OnboardingLoginFragment)
