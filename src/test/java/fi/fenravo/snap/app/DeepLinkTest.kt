package fi.fenravo.snap.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.seltemex.kioski.satakunnankansa.R
import fi.fenravo.snap.launch.LaunchActivity
import fi.fenravo.snap.launch.TIMEOUT_FACEBOOK_APP_LINK
import fi.hs.android.common.api.launch.FueStep
import fi.hs.android.common.api.launch.Launch
import fi.hs.android.tag.TagActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A tag link of the app's own scheme: the manifest gives it to LinkCaptureActivity, which hands it to
 * the launch, which opens the tag page.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    @Test
    fun tagLinkOpensTagPage() {
        val app = RuntimeEnvironment.getApplication()
        // The user went through the onboarding on an earlier start.
        runBlocking {
            GlobalContext.get().get<Launch>().runInSplashScreen(app, this, object : Launch.Handler {
                override suspend fun fueStep(step: FueStep, showOnce: Boolean) = step.setToCurrent(app)
            })
        }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("${app.getString(R.string.deep_link_scheme)}://tag/18-1234"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        assertEquals(LinkCaptureActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)

        val capture = Robolectric.buildActivity(LinkCaptureActivity::class.java, link).setup().get()
        val toLaunch = shadowOf(capture).nextStartedActivity
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, toLaunch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TIMEOUT_FACEBOOK_APP_LINK.value + 1000))

        val toTag = shadowOf(launch).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val tag = Robolectric.buildActivity(Class.forName(toTag.component!!.className) as Class<Activity>, toTag)
            .setup().get() as TagActivity
        assertEquals("18-1234", tag.tagIdObservable.value)
    }
}
