package fi.hs.android.article

import android.content.Context
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import fi.hs.android.common.api.R
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The content server of a test: a local server on the loopback address answering the given paths with
 * JSON. The backend host the app reads (backend_boa_*) reaches it through the JVM's proxy selector, which
 * the app's HTTP client reads when it is built: call [install] before the app starts (@BeforeClass).
 */
class ContentServer(context: Context, private val routes: Map<String, String>) : AutoCloseable {

    val requests = CopyOnWriteArrayList<String>()
    val requestHeaders = CopyOnWriteArrayList<Headers>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.createContext("/") { exchange ->
            requests += "${exchange.requestMethod} ${exchange.requestURI.path}"
            requestHeaders += exchange.requestHeaders
            val body = routes[exchange.requestURI.path]?.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (body != null) it.write(body) }
        }
        server.start()
        target = URI(context.getString(R.string.backend_boa_prod)) to server.address
    }

    override fun close() {
        target = null
        server.stop(0)
    }

    private class Selector(private val system: ProxySelector) : ProxySelector() {
        override fun select(uri: URI): List<Proxy> = target
            ?.takeIf { (backend, _) -> uri.scheme == "http" && uri.host == backend.host && uri.port == backend.port }
            ?.let { (_, address) -> listOf(Proxy(Proxy.Type.HTTP, address)) }
            ?: system.select(uri)

        override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) = Unit
    }

    companion object {
        @Volatile
        private var target: Pair<URI, InetSocketAddress>? = null

        fun install() {
            if (ProxySelector.getDefault() !is Selector) ProxySelector.setDefault(Selector(ProxySelector.getDefault()))
        }
    }
}
