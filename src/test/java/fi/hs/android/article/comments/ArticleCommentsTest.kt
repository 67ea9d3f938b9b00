/*
 * Opens article 1 from the article test data and waits until the article list shows the comment
 * count. It taps that text and follows the started intent into the comments screen. There it
 * checks that the toolbar lies in the window and that a WebView loaded the comments address for
 * the same article id.
 */
package fi.hs.android.article.comments

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.article.ArticleActivity
import fi.hs.android.article.ArticleActivityPortrait
import fi.hs.android.article.R
import fi.hs.android.article.liesInWindow
import fi.hs.android.article.tapText
import fi.hs.android.article.waitForArticleTexts
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.settings.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Comments: the article shows its comment count from the content server (backend/article) and opens the comments page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArticleCommentsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun commentsButtonOpensTheCommentsPage() {
        // use() closes the backend when the block ends, even when an assertion throws.
        StandInBackend(StandInBackend.testData("article")).use {
            val settings = GlobalContext.get().get<Settings>()
            val intent = ArticleActivity.createIntent(context, settings, "1",
                ArticleSource.Builder.fromNonImpression("test").build())
            val activity = Robolectric.buildActivity(ArticleActivityPortrait::class.java, intent).setup().get()
            // Scrolls the article list down until the count's text has been read. If the text
            // never appears, the wait gives up after 100 polls of 50 ms, and tapText then throws
            // because no view shows it.
            waitForArticleTexts(activity.window.decorView) { "Comments (2)" in it }

            tapText(activity.window.decorView, "Comments (2)")
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(CommentsActivityPortrait::class.java.name, next.component!!.className)
            // Reuses the started intent, so the comments screen gets the extras the article screen
            // put in it.
            val page = Robolectric.buildActivity(CommentsActivityPortrait::class.java, next).setup().get()
            // The screen's bar, with its back button, lies above the page.
            assertTrue(liesInWindow(page.findViewById<View>(R.id.toolbar)))
            val webView = webViewIn(page.window.decorView)!!
            assertTrue(shadowOf(webView).lastLoadedUrl, shadowOf(webView).lastLoadedUrl.startsWith("http://localhost:8080/comments/1"))
        }
    }

    /**
     * Unlike the paywall test's search, this one does not skip hidden views; it returns the first
     * WebView found depth-first.
     */
    private fun webViewIn(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
        else -> null
    }
}
