package fi.hs.android.remoteconfig.model

import fi.hs.android.common.api.config.RemoteConfig

/**
 * Onboarding section of the remote config: card timing, ad settings and the location permission
 * info URL.
 */
data class Onboarding(
    override val cards: OnboardingCards,
    override val ads: OnboardingAds,
    override val locationPermissionInfoUrl: String
) : RemoteConfig.Onboarding
