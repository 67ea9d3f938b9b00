/*
 * Follows links of the app's scheme from the manifest's routing to the screen that opens, driving
 * each activity by hand. The capturing activity starts the launch, the looper runs past the
 * launch's app-link wait, and the activity the launch then starts is built and checked. Each test
 * first marks onboarding as done, so the launch goes straight to the link.
 */
package fi.fenravo.snap.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.seltemex.kioski.satakunnankansa.R
import fi.fenravo.snap.launch.LaunchActivity
import fi.fenravo.snap.launch.TIMEOUT_FACEBOOK_APP_LINK
import fi.hs.android.article.AbstractArticleActivity
import fi.hs.android.article.ArticleActivityIntentHandler
import fi.hs.android.common.api.launch.FueStep
import fi.hs.android.common.api.launch.Launch
import fi.hs.android.tag.TagActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Links of the app's own scheme: the manifest gives a tag link to LinkCaptureActivity and an article link to
 * ArticleActivityIntentHandler, which hand it to the launch, which opens the tag page or the article.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    @Test
    fun tagLinkOpensTagPage() {
        val app = onboarded()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("${app.getString(R.string.deep_link_scheme)}://tag/18-1234"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // The package manager resolves through the manifest's intent filters, so this checks the
        // routing and not only the activity.
        assertEquals(LinkCaptureActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)

        val capture = Robolectric.buildActivity(LinkCaptureActivity::class.java, link).setup().get()
        // Robolectric records started intents rather than running them, so each hop is built from
        // the recorded intent.
        val toLaunch = shadowOf(capture).nextStartedActivity
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, toLaunch).setup().get()
        // The clock moves 1 s past the launch's app-link timeout, so that wait is over before the
        // next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TIMEOUT_FACEBOOK_APP_LINK.value + 1000))

        val toTag = shadowOf(launch).nextStartedActivity
        // The class is loaded from the intent's component, and the cast fails the test if the
        // launch opened anything other than a TagActivity.
        @Suppress("UNCHECKED_CAST")
        val tag = Robolectric.buildActivity(Class.forName(toTag.component!!.className) as Class<Activity>, toTag)
            .setup().get() as TagActivity
        assertEquals("18-1234", tag.tagIdObservable.value)
    }

    @Test
    fun articleLinkOpensTheArticle() {
        val app = onboarded()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("${app.getString(R.string.deep_link_scheme)}://article/a1"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        assertEquals(ArticleActivityIntentHandler::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)

        // The app's first start goes through the launch, which opens the linked article.
        val handler = Robolectric.buildActivity(ArticleActivityIntentHandler::class.java, link).setup().get()
        val toLaunch = shadowOf(handler).nextStartedActivity
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, toLaunch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TIMEOUT_FACEBOOK_APP_LINK.value + 1000))

        val toArticle = shadowOf(launch).nextStartedActivity
        // Any subclass of AbstractArticleActivity counts.
        assertTrue(AbstractArticleActivity::class.java.isAssignableFrom(Class.forName(toArticle.component!!.className)))
        // The article id only has to appear in some extra, whatever its key.
        assertTrue(toArticle.extras!!.keySet().any { toArticle.extras!!.get(it) == "a1" })
    }

    /** The user went through the onboarding on an earlier start. */
    private fun onboarded(): Application {
        val app = RuntimeEnvironment.getApplication()
        runBlocking {
            // Runs the splash-screen launch to its end with a handler that calls setToCurrent on
            // each onboarding step it is shown, so later launches find onboarding done.
            // runBlocking keeps the test waiting until that run is over.
            GlobalContext.get().get<Launch>().runInSplashScreen(app, this, object : Launch.Handler {
                override suspend fun fueStep(step: FueStep, showOnce: Boolean) = step.setToCurrent(app)
            })
        }
        return app
    }
}
