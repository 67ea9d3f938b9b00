/*
 * Registers the notifications onboarding card, whose handler also receives analytics. Visibility
 * is gated first by the enabled_spns resource flag, then by the closed timestamp, the display
 * duration and the system notification setting.
 */
package fi.hs.android.cards

import fi.hs.android.cards.databinding.CardsOnboardingBinding
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.recyclerviewsegment.BindingDelegate
import androidx.core.app.NotificationManagerCompat
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

class NotificationsCard(
    analytics: Analytics,
    onboardingCardUtils: OnboardingCardUtils,
    remoteConfigComponent: Observable<out RemoteConfig>
): AbstractOnboardingCard<OnboardingCard.Handler, CardsOnboardingBinding>(
    onboardingCardUtils = onboardingCardUtils,
    remoteConfigComponent = remoteConfigComponent,
    id = "notifications",
    onboardingCardHandler = { context, card, componentProvider, pageId, _ -> NotificationsCardHandler(analytics, context, card, componentProvider, pageId) },
    visible = { context ->
        if (context.resources.getBoolean(R.bool.enabled_spns)) {
            // Only the closed timestamp is observed. The system notification setting is read
            // inside the mapping rather than joined as its own observable.
            timestampHolder(context)
                .closedTimestampObservable.map { timestamp ->
                    val isClosed = timestamp != null
                    if (!isClosed && isCardInDisplayDuration(context)) {
                        // The card stays visible only while notifications are enabled for the app
                        // at the system level.
                        NotificationManagerCompat.from(context).areNotificationsEnabled()
                    } else {
                        false
                    }
                }
        } else {
            // With enabled_spns false, the card is hidden by a constant observable and the
            // timestamp holder is never consulted.
            ImmutableObservable(false)
        }
    }
) {
    override val delegate: BindingDelegate<OnboardingCard.Handler, CardsOnboardingBinding> = delegate(onboardingCardUtils)
}
