/*
 * Supplies a launch object whose splash-screen step calls the handler's fueStep four times: terms
 * of use, notifications, location, then login.
 */
package com.fenravo.snap.aluemedia

import android.content.Context
import fi.hs.android.common.api.launch.Launch
import fi.hs.android.onboarding.fragments.OnboardingLocationStep
import fi.hs.android.onboarding.fragments.OnboardingLoginStep
import fi.hs.android.onboarding.fragments.OnboardingNotificationsStep
import fi.hs.android.onboarding.fragments.OnboardingTermsOfUseStep
import kotlinx.coroutines.CoroutineScope

val aluemediaLaunchProvider: Launch = object : Launch {
    override suspend fun runInSplashScreen(
            context: Context,
            scope: CoroutineScope,
            handler: Launch.Handler
    ) {
        // Every step is passed with the same flag, true, so changing one step's flag does not
        // affect the others.
        handler.fueStep(OnboardingTermsOfUseStep, true)
        handler.fueStep(OnboardingNotificationsStep, true)
        handler.fueStep(OnboardingLocationStep, true)
        handler.fueStep(OnboardingLoginStep, true)
    }
}
