package fi.hs.android.article

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient.FileChooserParams
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.common.R
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.video.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog

/** Reading an article: the article screen shows the article the content server sends (backend/article). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArticleActivityTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun articleFromTheContentServerIsShown() {
        StandInBackend(StandInBackend.testData("article")).use {
            val activity = openArticle()

            // The headline is laid out below the bar, not under it.
            waitForTexts(activity.window.decorView) { "Pea soup" in it }
            val bar = activity.findViewById<View>(R.id.toolbar).parent as View
            assertTrue(windowTop(viewsWithText(activity.window.decorView, "Pea soup").single()) >= windowTop(bar) + bar.height)
            // The head video's and the text's video's play images lie in the window with a size; the latter starts the video screen.
            val plays = listOf(activity.findViewById<View>(R.id.playIcon), (viewsWithText(activity.window.decorView, "Stirring").single().parent as View).findViewById(R.id.playIcon))
            assertTrue(plays.all(::liesInWindow) && plays[1].performClick())
            assertEquals(VideoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            // The recipe header's three items lie in one row, above the body text.
            assertTrue(listOf("4", "30 min", "300 kcal", "Boil the water.").map { viewsWithText(activity.window.decorView, it).single() }.let { (a, b, c, d) -> setOf(windowTop(a), windowTop(b), windowTop(c)).size == 1 && windowTop(c) + c.height <= windowTop(d) })
            val texts = waitForArticleTexts(activity.window.decorView) { "Bean soup" in it }
            // Head, recipe header, body with its fact box, tags and links, in the order of the recipe layout.
            assertEquals(listOf("Food", "Pea soup", "A classic.", "Cook"), texts.take(4))
            assertTrue(texts.toString(), texts.containsAll(listOf("4", "30 min", "300 kcal", "Boil the water.",
                "Fact", "Soup facts", "Soup is warm.", "Cooking", "Peas", "Bean soup")))
            // A tag's follow toggle lies beside the tag's name, its icon inside it.
            val tagName = viewsWithText(activity.window.decorView, "Peas").single()
            val toggle = (tagName.parent as ViewGroup).getChildAt(1) as ViewGroup
            assertTrue(toggle.width > 0 && toggle.left == tagName.right && toggle.getChildAt(0) is ImageView)

            // A related link opens that article.
            tapText(activity.window.decorView, "Bean soup")
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(ArticleActivityPortrait::class.java.name, next.component!!.className)
            assertTrue(next.extras!!.keySet().any { next.extras!!.get(it) == "2" })
        }
    }

    /** The platform's reading of a file picker's answer, which needs the WebView provider that Robolectric lacks. */
    @Implements(FileChooserParams::class)
    class PickerAnswer {
        companion object {
            @JvmStatic
            @Implementation
            fun parseResult(resultCode: Int, data: Intent?): Array<Uri>? =
                if (resultCode == Activity.RESULT_OK) data?.data?.let { arrayOf(it) } else null
        }
    }

    @Test
    @Config(shadows = [PickerAnswer::class])
    fun cancelledFilePickerAnswersThePage() {
        StandInBackend(StandInBackend.testData("article")).use {
            val activity = openArticle()
            waitForTexts(activity.window.decorView) { "Pea soup" in it }
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<AbstractArticleViewFragment>().first()

            // A file input of a page in the article opens the file picker, and the user cancels it.
            val answers = mutableListOf<Array<Uri>?>()
            fragment.onShowFileChooser({ answers.add(it) }, object : FileChooserParams() {
                override fun getMode() = FileChooserParams.MODE_OPEN
                override fun getAcceptTypes() = arrayOf("image/*")
                override fun isCaptureEnabled() = false
                override fun getTitle(): CharSequence? = null
                override fun getFilenameHint(): String? = null
                override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            })
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
            // The page hears that no file was picked.
            assertEquals(listOf<Array<Uri>?>(null), answers)
        }
    }

    @Test
    fun acceptedCameraRequestAsksForTheCameraPermission() {
        StandInBackend(StandInBackend.testData("article")).use {
            val activity = openArticle()
            // A page in the article asks for the camera, and the user accepts the app's dialog.
            val answers = mutableListOf<String>()
            TotalHtmlWebChromeClient(activity).onPermissionRequest(object : PermissionRequest() {
                override fun getOrigin(): Uri = Uri.parse("http://localhost:8080/")
                override fun getResources(): Array<String> = arrayOf(RESOURCE_VIDEO_CAPTURE)
                override fun grant(resources: Array<String>) { answers += "granted" }
                override fun deny() { answers += "denied" }
            })
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            // The app asks the system for the camera, and the page hears the answer to that.
            val asked = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            assertEquals(listOf("denied"), answers)
        }
    }

    /** Opens the test article (id 1) in the article screen, as a teaser's tap does. */
    private fun openArticle(): ArticleActivityPortrait {
        val settings = GlobalContext.get().get<Settings>()
        val intent = ArticleActivity.createIntent(context, settings, "1",
            ArticleSource.Builder.fromNonImpression("test").build())
        return Robolectric.buildActivity(ArticleActivityPortrait::class.java, intent).setup().get()
    }

    private fun windowTop(view: View) = IntArray(2).also(view::getLocationInWindow)[1]

    @Test
    fun anArticleLinkWithoutAnArticleOpensNothing() {
        GlobalContext.get().get<Settings>().launchCount = 1
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("snapnews://article"))
        val handler = Robolectric.buildActivity(ArticleActivityIntentHandler::class.java, link).setup().get()

        assertNull(shadowOf(handler).nextStartedActivity)
    }
}
