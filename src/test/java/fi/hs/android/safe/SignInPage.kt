package fi.hs.android.safe

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.front.FrontActivity
import fi.hs.android.news.waitFor
import fi.hs.android.safe.web.SafeActivity
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What a browser does with the sign-in service's page, which the tests' WebView doesn't load: the page at [url]
 * is loaded and its form is sent with the user name and password typed in. Gives the address the form goes to
 * and the one the sign-in lands on; the form's answer has [status] (a redirect, or the refused form again).
 */
internal fun signInAtPage(url: String, userName: String, password: String, status: Int = 302): Pair<String, String> {
    val page = URL(url).readText()
    val action = URL(URL(url), Regex("<form[^>]* action=\"([^\"]*)\"").find(page)!!.groupValues[1])
    val connection = action.openConnection() as HttpURLConnection
    connection.instanceFollowRedirects = false
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.outputStream.use {
        it.write(listOf("username" to userName, "password" to password)
            .joinToString("&") { (name, value) -> "$name=${URLEncoder.encode(value, "UTF-8")}" }.toByteArray())
    }
    assertEquals(status, connection.responseCode)
    return action.toString() to connection.getHeaderField("Location")
}

/** The sign-in screen that [intent] opens signs the user in on the service's page, as above, and closes. */
internal fun signInOnScreen(intent: Intent, userName: String, password: String) {
    val screen = Robolectric.buildActivity(SafeActivity::class.java, intent).setup().get()
    val webView = screen.findViewById<WebView>(R.id.paywallPageSafeWebView)
    shadowOf(Looper.getMainLooper()).idle()
    val (form, landing) = signInAtPage(shadowOf(webView).lastLoadedUrl, userName, password)
    shadowOf(webView).webViewClient.onPageStarted(webView, form, null)
    shadowOf(webView).webViewClient.onPageFinished(webView, landing)
    waitFor("sign-in") { screen.isFinishing }
}

/**
 * The front page opens on its page [pageId], the fragment [F]; its Log in button opens the sign-in screen, where the
 * reader signs in, and the front page comes back. Gives the front page and the page's view.
 */
internal inline fun <reified F : Fragment> signInFromPage(pageId: String, userName: String, password: String): Pair<FrontActivity, View> {
    val intent = GlobalContext.get().get<ComponentProvider>().createFrontActivityIntentById(RuntimeEnvironment.getApplication(), pageId)
    val front = Robolectric.buildActivity(FrontActivity::class.java, intent).setup()
    val page = front.get().supportFragmentManager.fragments.filterIsInstance<F>().single().requireView()
    val login = page.findViewById<View>(R.id.loginButton)
    waitFor("sign-in button") { login.isShown }
    login.performClick()
    front.pause()
    signInOnScreen(shadowOf(front.get()).nextStartedActivity, userName, password)
    front.resume()
    return front.get() to page
}
