package fi.hs.android.issues

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import fi.fenravo.snap.app.TestSnapApplication
import fi.selbenix.common.appconfig.AppconfigHolder
import org.robolectric.shadows.ShadowLooper
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * The servers of the papers, in the test: a loopback server on a free port that takes the app's
 * requests to its configured backend (localhost:8080) as their HTTP proxy, found through the JVM's
 * proxy settings. [routes] maps a path to its JSON answer; other paths answer 404.
 */
class PapersBackend(private val routes: Map<String, String>) : Closeable {
    val requests = mutableListOf<String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            synchronized(requests) { requests += exchange.requestURI.toString() }
            val body = routes[exchange.requestURI.path]?.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { out -> body?.let { out.write(it) } }
        }
        start()
    }

    init {
        System.setProperty("http.proxyHost", "localhost")
        System.setProperty("http.proxyPort", server.address.port.toString())
        System.setProperty("http.nonProxyHosts", "")
    }

    override fun close() {
        listOf("http.proxyHost", "http.proxyPort", "http.nonProxyHosts").forEach(System::clearProperty)
        server.stop(0)
    }
}

/**
 * The app as on a device that fetched the e-paper service's app config on an earlier run: the
 * stored config names the issue feed on the papers backend.
 */
class PapersTestApplication : TestSnapApplication() {
    override fun onCreate() {
        AppconfigHolder.configure(this)
        AppconfigHolder.setAppConfig("""{"editions_issue_list_url": "http://localhost:8080/editions/issues"}""")
        super.onCreate()
    }

    override fun afterTest(method: java.lang.reflect.Method) {
        // The holder outlives the app in the test JVM; later tests start without a stored config.
        AppconfigHolder.setAppConfig("")
        super.afterTest(method)
    }
}

/**
 * Runs the main looper while background work answers, until [done] holds or [seconds] pass. The
 * e-paper service's first downloads (its app config and the ad files, on hosts that don't answer
 * here) take their retries, some 30 s, before its issue feed is fetched.
 */
fun idleUntil(seconds: Int = 10, done: () -> Boolean): Boolean {
    repeat(seconds * 20) {
        ShadowLooper.idleMainLooper()
        if (done()) return true
        Thread.sleep(50)
    }
    return false
}

/** The texts the views under [view] show. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The issue feed of the e-paper service, with no e-paper issues. */
const val EMPTY_EDITIONS_FEED = """{"issues": []}"""
