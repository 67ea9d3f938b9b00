package fi.hs.android.news

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sun.net.httpserver.HttpServer
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.config.RemoteConfig
import info.ljungqvist.yaol.Observable
import org.junit.Assert.fail
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The content server of the news screens for a test: a loopback server on a free port that answers each
 * request with the body given for its path and query, or else for its path. The app's "boa:" host (the
 * backend_boa_* resources) is reached through the JVM's HTTP proxy setting, which points at this server; the
 * remote config the app fetches is set with [config].
 */
class NewsBackend(private val bodies: Map<String, String>) : AutoCloseable {

    val requests = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val uri = exchange.requestURI
            val request = uri.path + (uri.rawQuery?.let { "?$it" } ?: "")
            requests += request
            val body = (bodies[request] ?: bodies[uri.path])?.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { out -> body?.let(out::write) }
        }
        start()
    }
    private val proxyProperties = mapOf(
        "http.proxyHost" to server.address.address.hostAddress,
        "http.proxyPort" to server.address.port.toString(),
        "http.nonProxyHosts" to "",
    )

    init {
        proxyProperties.forEach { (key, value) -> System.setProperty(key, value) }
    }

    override fun close() {
        proxyProperties.keys.forEach(System::clearProperty)
        server.stop(0)
    }

    companion object {
        fun teaser(id: Long, header: String, theme: String = "m") =
            """{"type":"teaser","teaser":{"assetId":$id,"displayDate":0,"mainHeader":"$header","hasVideo":false,"theme":"$theme","paidType":"free"}}"""

        fun feed(vararg laneItems: String, next: Int? = null) = """{"laneItems":[${laneItems.joinToString(",")}],"next":$next}"""

        /**
         * Remote config values as a fetch brings them: they replace the app's values, and the fetch runs as the
         * app does when it comes to the foreground. Returns once the app has taken them in.
         */
        fun config(values: Map<String, String>, done: (RemoteConfig) -> Boolean) {
            val firebase = FirebaseRemoteConfig.getInstance()
            firebase.setDefaultsAsync(firebase.all.mapValues { it.value.asString() as Any } + values)
            GlobalContext.get().get<UnpersistedSettings>().inForeground = true
            val config = GlobalContext.get().get<Observable<RemoteConfig>>()
            waitFor("remote config $values") { done(config.value) }
        }

        fun waitFor(what: String, condition: () -> Boolean) {
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                if (condition()) return
                Thread.sleep(25)
            }
            fail("Timed out waiting for $what")
        }

        /** The texts a user sees in [view], in screen order. */
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
