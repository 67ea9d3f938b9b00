package fi.hs.android.article

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.article.ui.ArticleRecyclerView
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.auth.LoginChannel
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.safe.signInAtPage
import org.junit.AfterClass
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Paywall: a paid article shows its head and the paywall, not its body, until the reader signs in with the right to
 * read it; then the body shows and the paywall goes (the data of
 * src/test/resources/backend/paywall: the premium article 101 and a reader whose profile may read premium).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArticlePaywallTest {

    companion object {
        lateinit var backend: StandInBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = StandInBackend(StandInBackend.testData("paywall"))
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.close()
    }

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun paywallStaysUntilTheReaderMayReadThePaidArticle() {
        val koin = GlobalContext.get()
        val intent = ArticleActivity.createIntent(context, koin.get<Settings>(), "101",
            ArticleSource.Builder.fromNonImpression("test").build())
        val activity = Robolectric.buildActivity(ArticleActivityPortrait::class.java, intent).setup().get()
        val root = activity.window.decorView
        val texts = waitForArticleTexts(root) { "Bean soup" in it }
        assertTrue(texts.toString(), "Pea soup" in texts && "Boil the water." !in texts && "Soup is warm." !in texts)
        val paywall = webViewIn(root)!!
        val page = shadowOf(paywall).lastLoadedUrl
        assertTrue(page, page.contains("/safe/paywall?type=premium&article=101"))

        // The reader signs in on the sign-in page, which lands on its success address with a token.
        val login = Uri.parse(page).getQueryParameter("login")!!
        val token = Uri.parse(signInAtPage(login, "reader", "secret").second).getQueryParameter("token")
        val signedIn = java.util.concurrent.CountDownLatch(1)
        koin.get<SafeManager>().login(token, LoginChannel.SINGLE_SIGN_ON, null) { if (it) signedIn.countDown() }
        assertTrue(signedIn.await(5, java.util.concurrent.TimeUnit.SECONDS))
        repeat(100) { if (webViewIn(root.also { shownTexts(it) }) != null) Thread.sleep(50) }
        assertNull(webViewIn(root))
        // The reader now reads the whole body, from the top of the article.
        listIn(root)!!.scrollToPosition(0)
        val read = waitForArticleTexts(root) { "Soup is warm." in it }
        assertTrue(read.toString(), read.containsAll(listOf("Boil the water.", "Soup is warm.")))
        assertNull(webViewIn(root))
    }

    private fun listIn(view: View): ArticleRecyclerView? = when {
        view is ArticleRecyclerView -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { listIn(view.getChildAt(it)) }
        else -> null
    }

    private fun webViewIn(view: View): WebView? = when {
        !view.isShown -> null
        view is WebView -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
        else -> null
    }
}
