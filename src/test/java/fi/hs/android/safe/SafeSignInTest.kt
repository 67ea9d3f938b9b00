package fi.hs.android.safe

import android.os.Looper
import android.webkit.WebView
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.safe.web.SafeActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Sign-in: the sign-in screen loads the sign-in service's page; when the page lands on its success address
 * with a token, the app exchanges it at the service (the stand-in backend, with the user of
 * src/test/resources/backend/signin) for a session and is signed in.
 */
@RunWith(RobolectricTestRunner::class)
class SafeSignInTest {

    companion object {
        lateinit var backend: StandInBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = StandInBackend(StandInBackend.testData("signin"))
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.close()
    }

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun signInPageTokenSignsTheUserIn() {
        val koin = GlobalContext.get()
        val safe = koin.get<Safe>()
        koin.get<SafeLoginManager>().openLogin(null, SafeViewType.DirectLogin)
        val intent = shadowOf(context).nextStartedActivity
        val controller = Robolectric.buildActivity(SafeActivity::class.java, intent).setup()
        val activity = controller.get()
        val webView = activity.findViewById<WebView>(R.id.paywallPageSafeWebView)
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(webView).lastLoadedUrl
        assertTrue(page, page.startsWith("http://localhost:8080/safe/login?"))

        // The user signs in on the page, which then lands on its success address with a token.
        val (form, landing) = signInAtPage(page, "reader@example.com", "secret")
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, form, null)
        client.onPageFinished(webView, landing)
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing) return@repeat
            Thread.sleep(50)
        }

        assertTrue(backend.requests.toString(), "GET localhost:8080/safe/session 200" in backend.requests)
        assertTrue(safe.isLoggedIn)
        assertEquals("reader@example.com", safe.userProfile?.userName)
        assertTrue(activity.isFinishing)
    }
}
