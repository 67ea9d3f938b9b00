package fi.fenravo.snap.launch

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.common.ui.RatioImageView
import fi.hs.android.front.FrontActivity
import fi.hs.android.onboarding.OnboardingFragment
import fi.hs.android.onboarding.fragments.OnboardingLocationFragment
import fi.hs.android.onboarding.fragments.OnboardingLoginFragment
import fi.hs.android.onboarding.fragments.OnboardingNotificationsFragment
import java.io.File
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start job: the stand-in backend with its data (stubs/backend/data), then SnapApplication (from
 * the manifest) -> LaunchActivity -> the onboarding steps -> the front page, which shows the teasers of
 * the data's articles with their pictures. Prints the texts each screen shows and writes the front page to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    companion object {
        private lateinit var backend: StandInBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = StandInBackend()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.close()
    }

    @Test
    fun launcherRunsOnboardingAndOpensFrontPage() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        idle()

        // Each onboarding step shows its fragment until the user completes it: the terms step by the
        // consent answer (after the intro), the others by their buttons.
        var steps = 0
        while (true) {
            val step = launch.supportFragmentManager.findFragmentById(android.R.id.content)
                as? OnboardingFragment<*> ?: break
            println("Onboarding step ${++steps}: ${texts(launch).joinToString(" | ")}")
            when (step) {
                is OnboardingNotificationsFragment -> tap(step.requireView(), "Allow notifications")
                is OnboardingLocationFragment -> tap(step.requireView(), "Not now")
                is OnboardingLoginFragment -> tap(step.requireView(), "Skip")
            }
            val done = step.step.isDoneObservable(launch)
            repeat(100) {
                if (done.value) return@repeat
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)
            }
            assertTrue("step $steps completes", done.value)
            idle()
            if (launch.supportFragmentManager.findFragmentById(android.R.id.content) === step) break
        }

        // The launch waits at most TIMEOUT_FACEBOOK_APP_LINK for a Facebook app link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TIMEOUT_FACEBOOK_APP_LINK.value + 1000))

        val next = shadowOf(launch).nextStartedActivity
        val cls = Class.forName(next.component!!.className)
        assertTrue("opens the front page, not $cls", FrontActivity::class.java.isAssignableFrom(cls))

        @Suppress("UNCHECKED_CAST")
        val front = Robolectric.buildActivity(cls as Class<Activity>, next).setup().get()
        idle()
        val headers = articleHeaders()
        repeat(100) {
            if (texts(front).none { it in headers } || pictures(front).isEmpty()) {
                Thread.sleep(50)
                idle()
            }
        }
        val shown = texts(front)
        println("Front page: ${shown.joinToString(" | ")}")
        screenshot(front, File("target/start-screen.png"))
        // The front page lists the data's articles, newest first.
        assertEquals(headers.first(), shown.firstOrNull { it in headers })
        // A teaser of an article with a main picture shows the picture.
        assertTrue("a teaser shows its picture", pictures(front).isNotEmpty())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The headers of the stand-in backend's articles, newest first. */
    private fun articleHeaders(): List<String> =
        File(StandInBackend.root, "stubs/backend/data/content/articles").listFiles()!!
            .map { file -> file.reader().use(JsonParser::parseReader).asJsonObject }
            .sortedByDescending { it["publishDate"].asLong }
            .map { it["mainHeader"].asString }

    private fun tap(view: View, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val button = find(view)
        assertTrue("a button \"$text\"", button?.isShown == true)
        button!!.performClick()
    }

    private fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && !v.text.isNullOrBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /** The teasers' pictures that are shown: loaded into a laid out RatioImageView in place of its placeholder. */
    private fun pictures(activity: Activity): List<RatioImageView> {
        val out = mutableListOf<RatioImageView>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is RatioImageView && v.width > 0 && v.height > 0 && v.drawable is BitmapDrawable) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    private fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
