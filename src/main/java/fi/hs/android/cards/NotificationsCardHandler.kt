/*
 * Handles the onboarding card that asks for notification consent. It builds the card's display
 * data from string resources and the card's own visibility. Its accept action opens the
 * notifications screen and reports the acceptance to analytics.
 */
package fi.hs.android.cards

import android.content.Context
import android.view.View

import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.api.providers.ComponentProvider

import info.ljungqvist.yaol.Observable

class NotificationsCardHandler(
    private val analytics: Analytics,
    context: Context,
    override val card: OnboardingCard,
    private val componentProvider: ComponentProvider,
    override val pageId: Observable<String?>
) : OnboardingCard.Handler() {

    /**
     * Strings are resolved once when the handler is created, while visibility follows
     * card.visible(context).
     */
    override val data: OnboardingCard.Data =
        data(
            context,
            card.visible(context),
            R.string.onboarding_notification_consent_title,
            R.string.onboarding_notification_consent_text,
            R.string.onboarding_notification_consent_button
        )

    @Suppress("DEPRECATION")
    override fun onClickAcceptButton(view: View) {
        logger.info { "onClickAcceptButton()" }
        // The intent comes from the component provider, and the activity is started from the
        // clicked view's context.
        view.context.startActivity(
            componentProvider.createNotificationsActivityIntent(view.context),
            null
        )

        // Sent only after startActivity returns, so an exception from starting the activity skips
        // this event.
        analytics.sendEvent(
            "permissions",
            "accept-success",
            "notifications"
        )
    }

    /**
     * The hash depends only on the card name, so two handlers for the same card hash alike.
     */
    override fun hashCode(): Int = card.name.hashCode()
}
