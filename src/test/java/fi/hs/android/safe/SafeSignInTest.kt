package fi.hs.android.safe

import android.os.Looper
import android.webkit.WebView
import fi.hs.android.article.ContentServer
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.safe.web.SafeActivity
import java.util.Base64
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
 * with a token, the app exchanges it at the service (a stand-in server here) for a session and is signed in.
 */
@RunWith(RobolectricTestRunner::class)
class SafeSignInTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun installServerRoute() = ContentServer.install()
    }

    private val context = RuntimeEnvironment.getApplication()

    /** A session token as the sign-in service issues it: a signed JWT whose payload holds the user profile. */
    private fun sessionToken(userName: String): String = listOf(
        """{"alg": "HS256"}""",
        """{"exp": 4000000000, "duration": 3600, "userProfile": {"userName": "$userName", "odcValue": "OPTIN",
            "entitlements": [], "subscribedFeatures": {}, "subscriptionDetails": {"legacyAdSubscriptionInfo": 0},
            "articlePermissions": {}}}""",
        "signature",
    ).joinToString(".") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) }

    @Test
    fun signInPageTokenSignsTheUserIn() {
        val session = """{"refreshToken": "refresh-2", "sessionToken": "${sessionToken("reader@example.com")}"}"""
        ContentServer(context, mapOf("/safe/session" to session)).use { server ->
            val koin = GlobalContext.get()
            val safe = koin.get<Safe>()
            koin.get<SafeLoginManager>().openLogin(null, SafeViewType.DirectLogin)
            val intent = shadowOf(context).nextStartedActivity
            val controller = Robolectric.buildActivity(SafeActivity::class.java, intent).setup()
            val activity = controller.get()
            val webView = activity.findViewById<WebView>(R.id.paywallPageSafeWebView)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("http://localhost:8080/safe/login?"))

            // The sign-in page, once the user has signed in, lands on its success address with a token.
            val client = shadowOf(webView).webViewClient
            client.onPageStarted(webView, "http://localhost:8080/safe/kirjaudu", null)
            client.onPageFinished(webView, "http://localhost:8080/safe/login-success?token=refresh-1")
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idle()
                if (activity.isFinishing) return@repeat
                Thread.sleep(50)
            }

            // The app's start-up may ask this server for the weather cities too (its location provider).
            val session = server.requests.indexOf("GET /safe/session")
            assertTrue(server.requests.toString(), session >= 0)
            assertEquals("refresh-1", server.requestHeaders[session].getFirst("x-sndp-refresh"))
            assertTrue(safe.isLoggedIn)
            assertEquals("reader@example.com", safe.userProfile?.userName)
            assertTrue(activity.isFinishing)
        }
    }
}
