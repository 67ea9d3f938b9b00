/*
 * Immutable RemoteConfig value holding the two Durations that time the onboarding cards.
 */
package fi.hs.android.remoteconfig.model

import com.fenravo.android.time.Duration

import fi.hs.android.common.api.config.RemoteConfig

data class OnboardingCards(
    override val displayDuration: Duration,
    override val displayDelayBetweenCards: Duration
) : RemoteConfig.Onboarding.Cards
