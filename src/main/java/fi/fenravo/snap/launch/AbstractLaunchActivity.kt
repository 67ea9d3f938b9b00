package fi.fenravo.snap.launch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import com.facebook.applinks.AppLinkData
import com.fenravo.android.IntentExtrasDelegateProviderOpt
import com.fenravo.android.intentStringOpt
import com.fenravo.android.time.Timestamp
import fi.hs.android.common.api.analytics.Action
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.launch.FueStep
import fi.hs.android.common.api.launch.Launch
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.ui.SnapNoLayoutActivity
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import mu.KotlinLogging
import org.koin.android.ext.android.inject

private val logger = KotlinLogging.logger {}

/**
 * The splash screen: runs the brand's launch steps, waits a while for a Facebook app link and then
 * opens the deep link, the notification's article or tag, or the front page.
 */
abstract class AbstractLaunchActivity : SnapNoLayoutActivity(), Launch.Handler {

    private val launchSteps: Launch by inject()
    private val analytics: Analytics by inject()
    private val componentProvider: ComponentProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val start = SystemClock.elapsedRealtime()
        // Each launch is counted, and the first one's time kept (read by the rating prompt and ads).
        settings.launchCount++
        if (settings.timeOfFirstLaunch == null) settings.timeOfFirstLaunch = Timestamp.AbsoluteTime.now()
        logger.info(LaunchCountMessage(settings))
        logger.info(FirstLaunchMessage(settings))
        lifecycleScope.launch {
            launchSteps.runInSplashScreen(this@AbstractLaunchActivity, this, this@AbstractLaunchActivity)
            val appLink = withTimeoutOrNull(TIMEOUT_FACEBOOK_APP_LINK.value) {
                withTimeoutAndAnalytics({ facebookAppLink() }, analytics, "facebook-app-link")
            }
            val elapsed = SystemClock.elapsedRealtime() - start
            logger.info(StartupDurationMessage(elapsed, "%.1f".format(elapsed / 1000.0)))
            startActivities(nextIntents(appLink))
            finish()
        }
    }

    /**
     * Shows the step's fragment and returns once the step is done; a done step is skipped when it
     * is shown only once.
     */
    override suspend fun fueStep(step: FueStep, showOnce: Boolean) {
        val done = step.isDoneObservable(this)
        if (showOnce && done.value) return
        supportFragmentManager.beginTransaction().replace(android.R.id.content, step.fragment()).commit()
        suspendCancellableCoroutine<Unit> { cont ->
            val subscription = done.runAndOnChangeUntilTrue { isDone ->
                if (isDone) cont.resume(Unit)
                isDone
            }
            cont.invokeOnCancellation { subscription.close() }
        }
    }

    private suspend fun facebookAppLink(): Uri? = suspendCancellableCoroutine { cont ->
        AppLinkData.fetchDeferredAppLinkData(this, FacebookAppLinkHandler(cont))
    }

    /**
     * A notification's or widget row's article opens over the front page.
     */
    private fun nextIntents(appLink: Uri?): Array<Intent> {
        val articleId = intent.notificationArticleId
        val tagId = intent.notificationTagId
        val front = componentProvider.createFrontActivityIntent(this)
        val source = if (intent.ref == Action.Widget.actionRef.value) ArticleSource.Builder.WIDGET else ArticleSource.Builder.NOTIFICATION
        return intent.deepLink?.let { arrayOf(it) }
            ?: appLink?.let { arrayOf(Intent(Intent.ACTION_VIEW, it).setPackage(packageName)) }
            ?: articleId?.let { arrayOf(front, componentProvider.createArticleActivityIntent(this, it, source.build())) }
            ?: tagId?.let { arrayOf(componentProvider.createTagActivityIntent(this, it)) }
            ?: arrayOf(front)
    }

    companion object {
        var Intent.deepLink: Intent? by IntentExtrasDelegateProviderOpt<Intent>(
            { i: Intent, name: String -> i.getParcelableExtra(name) },
            { i: Intent, name: String, value: Intent? -> i.putExtra(name, value) },
            null
        )
        var Intent.notificationArticleId: String? by intentStringOpt()
        var Intent.notificationTagId: String? by intentStringOpt()
        var Intent.ref: String? by intentStringOpt()

        /**
         * A launch that starts a new task with the launch activity at its root.
         */
        @Suppress("UNUSED_PARAMETER")
        fun createIntentTemplateNewTask(context: Context, settings: Settings): Intent =
            Intent(context, LaunchActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
