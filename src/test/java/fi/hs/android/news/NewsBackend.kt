package fi.hs.android.news

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The content server of the news screens for a test: a loopback server on a free port that answers each
 * request with the body given for its path and query, or else for its path. The app's "boa:" host (the
 * backend_boa_* resources) is reached through the JVM's HTTP proxy setting, which points at this server. Left
 * for the tests of the weather and of the suggested tags until they run on the stand-in backend (StandInBackend).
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
    }
}
