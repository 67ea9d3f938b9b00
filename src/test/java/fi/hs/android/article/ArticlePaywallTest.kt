package fi.hs.android.article

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.auth.LoginChannel
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.settings.Settings
import java.util.Base64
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

/** Paywall: a paid article shows the paywall until the reader signs in with the right to read it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArticlePaywallTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun installServerRoute() = ContentServer.install()
    }

    private val context = RuntimeEnvironment.getApplication()

    private fun session(permissions: String) = """{"refreshToken": "r2", "sessionToken": "${listOf(
        """{"alg": "HS256"}""",
        """{"exp": 4000000000, "duration": 3600, "userProfile": {"userName": "reader", "odcValue": "OPTIN",
            "entitlements": [], "subscribedFeatures": {}, "subscriptionDetails": {"legacyAdSubscriptionInfo": 0},
            "articlePermissions": $permissions}}""",
        "signature",
    ).joinToString(".") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) }}"}"""

    @Test
    fun paywallStaysUntilTheReaderMayReadThePaidArticle() {
        val json = javaClass.getResource("/article/a1.json")!!.readText()
            .replace("\"id\":\"a1\"", "\"id\":\"101\"")
            .replace("\"showPaywall\":false,\"paidType\":\"free\"", "\"showPaywall\":true,\"paidType\":\"premium\"")
        val brand = context.getString(fi.hs.android.common.R.string.site_brand)
        ContentServer(context, mapOf("/article/101" to json, "/safe/session" to session("""{"$brand": ["premium"]}"""))).use {
            val koin = GlobalContext.get()
            val intent = ArticleActivity.createIntent(context, koin.get<Settings>(), "101",
                ArticleSource.Builder.fromNonImpression("test").build())
            val activity = Robolectric.buildActivity(ArticleActivityPortrait::class.java, intent).setup().get()
            val root = activity.window.decorView
            waitForTexts(root) { "Bean soup" in it }
            val paywall = webViewIn(root)!!
            assertTrue(shadowOf(paywall).lastLoadedUrl, shadowOf(paywall).lastLoadedUrl.contains("/safe/paywall?type=premium&article=101"))

            val signedIn = java.util.concurrent.CountDownLatch(1)
            koin.get<SafeManager>().login("r1", LoginChannel.SINGLE_SIGN_ON, null) { if (it) signedIn.countDown() }
            assertTrue(signedIn.await(5, java.util.concurrent.TimeUnit.SECONDS))
            repeat(100) { if (webViewIn(root.also { shownTexts(it) }) != null) Thread.sleep(50) }
            assertNull(webViewIn(root))
        }
    }

    private fun webViewIn(view: View): WebView? = when {
        !view.isShown -> null
        view is WebView -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
        else -> null
    }
}
