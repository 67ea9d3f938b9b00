/*
 * Registers the notifications onboarding step under id NotificationsStep, with
 * OnboardingNotificationsFragment as its screen.
 */
package fi.hs.android.onboarding.fragments

import fi.hs.android.common.api.launch.FueStep
import fi.hs.android.onboarding.OnboardingUtils

object OnboardingNotificationsStep : FueStep by OnboardingUtils.fueStep(id = "NotificationsStep", fragment = ::OnboardingNotificationsFragment)
