/*
 * Handles the onboarding card whose accept button opens the first personal feed page. Two public
 * constructors take the same parameter types in a different order, and each picks its own title,
 * text and button strings. Both delegate to the private constructor.
 */
package fi.hs.android.cards

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.api.providers.ComponentProvider
import info.ljungqvist.yaol.Observable

class FollowTopicsCardHandler private constructor(
    private val componentProvider: ComponentProvider,
    private val remoteConfigComponent: Observable<RemoteConfig>,
    override val card: OnboardingCard,
    override val pageId: Observable<String?>,
    context: Context,
    @StringRes titleRes: Int,
    @StringRes textRes: Int,
    @StringRes buttonRes: Int
): OnboardingCard.Handler() {
    /**
     * Built once at construction from the chosen resource ids and the card's visibility observable
     * for this context, so a handler never switches its strings.
     */
    override val data = data(context, card.visible(context), titleRes, textRes, buttonRes)

    /**
     * Chosen when componentProvider is the first argument. Shows the follow-topics strings.
     */
    constructor(
        componentProvider: ComponentProvider,
        remoteConfigComponent: Observable<RemoteConfig>,
        context: Context,
        card: OnboardingCard,
        pageId: Observable<String?>
    ) : this(
        componentProvider,
        remoteConfigComponent,
        card,
        pageId,
        context,
        R.string.onboarding_follow_topics_title,
        R.string.onboarding_follow_topics_text,
        R.string.onboarding_follow_topics_button
    )

    /**
     * The leading remoteConfigComponent is the only thing that separates this overload from the
     * one above. It shows the personal-interests strings.
     */
    constructor(
        remoteConfigComponent: Observable<RemoteConfig>,
        context: Context,
        card: OnboardingCard,
        componentProvider: ComponentProvider,
        pageId: Observable<String?>
    ) : this(
        componentProvider,
        remoteConfigComponent,
        card,
        pageId,
        context,
        R.string.onboarding_personal_interests_title,
        R.string.onboarding_personal_interests_text,
        R.string.onboarding_personal_interests_button
    )

    override fun onClickAcceptButton(view: View) {
        // The remote config is read at click time, not at construction, and only the first page of
        // the PERSONAL feed type is used.
        val personalFeed = remoteConfigComponent.value.pages.feedPages(RemoteConfig.Page.FeedType.PERSONAL).firstOrNull()
        // If no personal feed page exists, the chain stops at null and the click does nothing.
        // Otherwise the front activity opens on that page's id.
        personalFeed
            ?.id
            ?.let { frontPageId ->
                view.context.startActivity(
                    componentProvider.createFrontActivityIntentById(
                        view.context,
                        frontPageId
                    )
                )
            }
    }
}
