/*
 * Exposes the terms-of-use onboarding step by delegating FueStep to fueStep with
 * OnboardingTermsOfUseFragment's constructor.
 */
package fi.hs.android.onboarding.fragments

import fi.hs.android.common.api.launch.FueStep
import fi.hs.android.onboarding.OnboardingUtils.fueStep

object OnboardingTermsOfUseStep :
    FueStep by fueStep("TermsOfUseStep", ::OnboardingTermsOfUseFragment)
