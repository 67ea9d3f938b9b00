package fi.hs.android.settings

import com.fenravo.android.time.Duration

import fi.hs.android.common.api.config.RemoteConfig

/**
 * Null when the remote config gives no ad-free period.
 */
val HoursBeforeShowingAdsConfigSelector: (RemoteConfig) -> Duration? = {
    it.onboarding.ads.noShowPeriod
}
