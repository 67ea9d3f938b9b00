/*
 * Binds the release card's title, text and button label to the remote config's release-card
 * fields. On an accept click it opens the configured link in an external activity. The click is
 * ignored when there is no usable URL or no activity can handle it.
 */
package fi.hs.android.cards

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.onboarding.OnboardingCard
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.observableField
import info.ljungqvist.yaol.android.primitive

class ReleaseCardHandler(
    private val urlUtils: UrlUtils,
    content: Context,
    override val card: OnboardingCard,
    override val pageId: Observable<String?>,
    releaseCardObservable: Observable<out RemoteConfig.ReleaseCard>
) : OnboardingCard.Handler() {
    override val data = OnboardingCard.Data(
        visible = primitive(card.visible(content)),
        title = observableField(releaseCardObservable.map { it.title }),
        text = observableField(releaseCardObservable.map { it.text }),
        acceptButtonText = observableField(releaseCardObservable.map { it.buttonText })
    )

    /**
     * The constructor parameter is kept here so onClickAcceptButton can read the config value
     * current at click time. The data above was built from the parameter itself.
     */
    private val releaseCardObservable: Observable<out RemoteConfig.ReleaseCard> = releaseCardObservable

    override fun onClickAcceptButton(linkButton: View) {
        // An empty buttonUrl is treated like null, so the click does nothing.
        val relativeUrl: String? = this.releaseCardObservable.value.buttonUrl?.takeIf {
            it.isNotEmpty()
        }

        if (relativeUrl != null) {
            // The relative URL is resolved through urlUtils, and a null result also skips opening.
            urlUtils.getUrl(relativeUrl)?.also { url ->
                logger.debug { "Opening url $url" }
                val intent = Intent(Intent.ACTION_VIEW, url.toUri())

                val packageManager = linkButton.context.packageManager
                // Checking for a matching default activity first avoids startActivity throwing
                // ActivityNotFoundException when nothing can view the URL.
                val activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

                val isIntentSafe = activities.size > 0
                if (isIntentSafe) {
                    // The button's own context is used to start the activity.
                    linkButton.context.startActivity(intent)
                } else {
                    logger.warn { "No activity found for url $url" }
                }
            }
        }
    }
}
