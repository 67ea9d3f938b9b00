package fi.hs.android.safe

import android.os.Looper
import android.view.View
import android.webkit.WebView
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.article.liesInWindow
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.api.network.Network
import fi.hs.android.safe.web.SafeActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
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
 * src/test/resources/backend/signin) for a session and is signed in. The registration page's form makes a new user,
 * signed in the same way.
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
        val safe = GlobalContext.get().get<Safe>()
        val (activity, page) = openSignInScreen(SafeViewType.DirectLogin)
        assertTrue(page, page.startsWith("http://localhost:8080/safe/login?"))
        // The screen's bar, with its back button and the page's loading bar, lies in the window.
        val bar = activity.findViewById<View>(R.id.toolbar)
        assertTrue(liesInWindow(bar) && bar.findViewById<View>(R.id.progressBar).isShown)

        // The user signs in on the page, which then lands on its success address with a token.
        land(activity, signInAtPage(page, "reader@example.com", "secret"))

        assertTrue(backend.requests.toString(), "GET localhost:8080/safe/session 200" in backend.requests)
        assertTrue(safe.isLoggedIn)
        assertEquals("reader@example.com", safe.userProfile?.userName)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun registerPageMakesANewUserWhoIsSignedInAndRefusesANameInUse() {
        val safe = GlobalContext.get().get<Safe>()
        val (activity, page) = openSignInScreen(SafeViewType.Registration)
        assertTrue(page, page.startsWith("http://localhost:8080/safe/register"))

        // A name in use is refused (the page gives its form again); a new one is made a user and signed in.
        signInAtPage(page, "reader@example.com", "uusi", status = 400)
        land(activity, signInAtPage(page, "uusi@example.com", "uusi"))

        assertTrue(safe.isLoggedIn)
        assertEquals("uusi@example.com", safe.userProfile?.userName)
        assertTrue(activity.isFinishing)
    }

    /** Opens the sign-in screen on the page of [type]; gives the screen and the address of the page it loads. */
    private fun openSignInScreen(type: SafeViewType): Pair<SafeActivity, String> {
        GlobalContext.get().get<SafeLoginManager>().openLogin(null, type)
        val activity = Robolectric.buildActivity(SafeActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to shadowOf(activity.findViewById<WebView>(R.id.paywallPageSafeWebView)).lastLoadedUrl
    }

    /** The screen's page goes from the form's address to where the form landed ([sent]); waits for the screen to finish. */
    private fun land(activity: SafeActivity, sent: Pair<String, String>) {
        val webView = activity.findViewById<WebView>(R.id.paywallPageSafeWebView)
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, sent.first, null)
        client.onPageFinished(webView, sent.second)
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing) return@repeat
            Thread.sleep(50)
        }
    }

    @Test
    fun refreshAnswerWithoutARefreshTokenLogsOut() {
        val refresher = SessionTokenRefresher(GlobalContext.get().get(), GlobalContext.get().get(), OkHttpClient())
        val request = Request.Builder().url("http://localhost:8080/safe/session").build()
        // The service answers 200 with a body that lacks the refresh token.
        val response = Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body("""{"sessionToken":"abc"}""".toResponseBody("application/json".toMediaType())).build()
        var result: SessionTokenRefresher.Result? = null

        refresher.sessionTokenRefreshHandler { result = it }(Network.Result.Response.Success(response, request))

        assertEquals(SessionTokenRefresher.Result.LogOut, result)
    }
}
