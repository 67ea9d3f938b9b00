package fi.hs.android.settings

import com.fenravo.android.time.Duration

import fi.hs.android.common.api.config.RemoteConfig

/**
 * The ad-free period the remote config gives, used when no period is set locally.
 */
val HoursBeforeShowingAdsConfigSelector: (RemoteConfig) -> Duration = {
    it.onboarding.ads.noShowPeriod
}
