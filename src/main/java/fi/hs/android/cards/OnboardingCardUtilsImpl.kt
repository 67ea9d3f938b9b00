/*
 * Tracks onboarding card state and decides when another card may be shown on a page. Opening and
 * closing a card each stamp the card's timestamp holder once. Closing also records the page's
 * closed time, which isPageInDelayPeriod later compares against the remote config delay. Cards are
 * created on first lookup by name and cached.
 */
package fi.hs.android.cards

import android.content.Context

import com.fenravo.android.function.Reader
import com.fenravo.android.time.Timestamp
import com.fenravo.android.time.milliseconds

import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.common.api.providers.DialogProvider
import fi.hs.android.common.api.settings.Settings

import info.ljungqvist.yaol.Observable

class OnboardingCardUtilsImpl(
    private val analytics: Analytics,
    private val remoteConfigComponent: Observable<RemoteConfig>,
    private val settings: Settings,
    private val urlUtils: UrlUtils,
    private val dialogProvider: DialogProvider
) : OnboardingCardUtils {

    /**
     * Keyed by card name, and holds only names that produced a card.
     */
    private val cardMap: MutableMap<String, OnboardingCard> = mutableMapOf()

    override fun openCard(context: Context, card: OnboardingCard) {
        with(card.timestampHolder(context)) {
            // Only the first open is recorded, so later calls keep the original time.
            if (openedTimestamp == null) {
                val now = Timestamp.AbsoluteTime.now()
                utilsLogger.debug { "setOpenedTime $card at $now" }
                openedTimestamp = now
            }
        }
    }

    override fun closeCard(context: Context, card: OnboardingCard, menuPageId: String?) {
        // Later closes change nothing, so neither the card nor the page time moves after the first
        // close.
        if (card.timestampHolder(context).closedTimestamp == null) {
            val now = Timestamp.AbsoluteTime.now()
            utilsLogger.debug { "setClosedTime $card at $now" }

            // Without a page id, only the card's own closed time is stored.
            menuPageId?.let { OnboardingSettings(context, it).pageClosedTime = now }

            card.timestampHolder(context).closedTimestamp = now
        }
    }

    /**
     * Unknown names return null and are not cached, so they are checked again on every call. Each
     * new card receives this instance as its utils.
     */
    override fun getCard(name: String): OnboardingCard? = when {
        cardMap.containsKey(name) -> cardMap[name]
        else -> when (name) {
            "personal" ->
                PersonalInterestsCard(this, remoteConfigComponent, settings)
            "landingPage" ->
                FirstPageCard(dialogProvider, this, remoteConfigComponent, settings)
            "release" ->
                ReleaseCard(this, remoteConfigComponent, urlUtils)
            "notifications" ->
                NotificationsCard(analytics, this, remoteConfigComponent)
            "location" ->
                LocationCard(this, remoteConfigComponent, settings)
            "followTopics" ->
                FollowTopicsCard(this, remoteConfigComponent, settings)
            else ->
                null
        }
            ?.also { cardMap[name] = it }
    }

    /**
     * Returns a deferred check that takes the onboarding config. A page with no recorded close
     * time gives false. Example: closed 30000 ms ago with a 60 s delay gives true.
     */
    override fun isPageInDelayPeriod(
        context: Context,
        menuPageId: String
    ): Reader<RemoteConfig.Onboarding, Boolean> = Reader { remoteConfig: RemoteConfig.Onboarding ->
        with(OnboardingSettings(context, menuPageId)) {
            pageClosedTime?.run {
                val now = Timestamp.AbsoluteTime.now()
                // Timestamps from different time sources cannot be subtracted, so a mismatch
                // throws IllegalArgumentException.
                require(now.timeSource == timeSource) { "not same time source in $now and $this" }
                (now.timestampMs - timestampMs).milliseconds
            }?.let { delayPeriod ->
                (delayPeriod < remoteConfig.cards.displayDelayBetweenCards).also {
                    utilsLogger.debug { "page $menuPageId closed $delayPeriod ago, in delay period: $it" }
                }
            }
        } ?: false
    }
}

fun onboardingCardUtils(
    analytics: Analytics,
    remoteConfigComponent: Observable<RemoteConfig>,
    settings: Settings,
    urlUtils: UrlUtils,
    dialogProvider: DialogProvider
): OnboardingCardUtils = OnboardingCardUtilsImpl(analytics, remoteConfigComponent, settings, urlUtils, dialogProvider)
