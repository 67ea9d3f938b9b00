/*
 * Stand-in for the app's servers (stubs/backend): the servers themselves can't be had here, so this small
 * program answers the requests the app makes, each computed from the files of a data folder.
 *
 * It listens on one loopback port, which the app's run takes as its HTTP and HTTPS proxy (the JVM's
 * http.proxyHost / https.proxyHost settings): plain requests come in proxy form and are answered by host and
 * path; a CONNECT for an HTTPS host is tunnelled to a TLS server whose certificate names the services' hosts
 * (made by --make-tls and trusted by the run). No host name of the app's code is changed.
 *
 *   java -jar backend.jar --data <folder> [--port <n>] [--tls <folder>] [--log <file>]
 *   java -jar backend.jar --make-tls <folder>
 */
package backend

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.util.concurrent.Executors
import kotlin.concurrent.thread

/** One of the app's servers: answers the requests to its hosts. */
interface Service {

    /** The hosts it serves, with the port where it isn't the scheme's default. */
    val hosts: List<String>

    /** The answer to [request], or null if it has none for that path. */
    fun answer(request: Request, data: Data): Response?
}

/** The services this stand-in answers for. */
val services: List<Service> = listOf(Content, Speech, SignIn, Weather, Analytics, Podcasts, Video, Push, Consent,
    PapersAppconfig, PapersDist, PapersBoa, PapersAds, Books)

class Request(
    val method: String,
    val host: String,
    val path: String,
    /** The query's parameters, decoded; the first of a repeated name. */
    val query: Map<String, String>,
    /** Header names in lower case. */
    val headers: Map<String, String>,
    val body: ByteArray,
) {
    /** The body's form parameters, decoded. */
    val form: Map<String, String> get() = parameters(String(body))
}

class Response(val status: Int, val body: ByteArray = ByteArray(0), val contentType: String = "application/json",
               val headers: Map<String, String> = emptyMap()) {
    companion object {
        fun json(text: String, status: Int = 200) = Response(status, text.toByteArray())
        fun file(file: File) = Response(200, file.readBytes(), contentType(file.name))
        fun status(status: Int) = Response(status)
    }
}

/** The data folder the answers come from. */
class Data(val dir: File) {

    fun file(path: String) = File(dir, path)

    fun json(path: String): JsonElement = file(path).reader().use(JsonParser::parseReader)

    /** The files of a folder of the data, by name; none if it is missing. */
    fun files(folder: String): List<File> = file(folder).listFiles()?.filter { it.isFile }?.sortedBy { it.name } ?: emptyList()
}

fun parameters(text: String?): Map<String, String> = text.orEmpty().split('&').filter { it.isNotEmpty() }
    .map { it.split('=', limit = 2) }
    .map { URLDecoder.decode(it[0], "UTF-8") to URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
    .reversed().toMap()

fun contentType(name: String) = when (name.substringAfterLast('.').lowercase()) {
    "json" -> "application/json"
    "xml" -> "application/xml"
    "html" -> "text/html; charset=utf-8"
    "png" -> "image/png"
    "jpg", "jpeg" -> "image/jpeg"
    "mp3" -> "audio/mpeg"
    "mp4" -> "video/mp4"
    "m3u8" -> "application/vnd.apple.mpegurl"
    "pdf" -> "application/pdf"
    else -> "application/octet-stream"
}

fun main(args: Array<String>) {
    val options = args.toList().chunked(2).associate { it[0] to it.getOrElse(1) { "" } }
    options["--make-tls"]?.let { makeTls(File(it), services.flatMap { service -> service.hosts }); return }
    val data = Data(File(options["--data"] ?: "stubs/backend/data"))
    val log = options["--log"]?.let(::File)
    val loopback = InetAddress.getLoopbackAddress()
    val executor = Executors.newCachedThreadPool()

    fun handle(exchange: HttpExchange, defaultPort: String) = exchange.use {
        val uri = exchange.requestURI
        val host = (uri.rawAuthority ?: exchange.requestHeaders.getFirst("Host").orEmpty()).removeSuffix(defaultPort)
        val request = Request(exchange.requestMethod, host, uri.path, parameters(uri.rawQuery),
            exchange.requestHeaders.entries.associate { (name, values) -> name.lowercase() to values.first() },
            exchange.requestBody.readBytes())
        val response = try {
            services.filter { host in it.hosts }.firstNotNullOfOrNull { it.answer(request, data) } ?: Response.status(404)
        } catch (e: Exception) {
            e.printStackTrace()
            Response.status(500)
        }
        log?.let { synchronized(it) { it.appendText("${request.method} $host${uri.rawPath}${uri.rawQuery?.let { q -> "?$q" } ?: ""} ${response.status}\n") } }
        exchange.responseHeaders.add("Content-Type", response.contentType)
        response.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        val empty = response.body.isEmpty() || exchange.requestMethod == "HEAD"
        exchange.sendResponseHeaders(response.status, if (empty) -1 else response.body.size.toLong())
        if (!empty) exchange.responseBody.write(response.body)
    }

    val http = HttpServer.create(InetSocketAddress(loopback, 0), 0).apply {
        createContext("/") { handle(it, ":80") }
        this.executor = executor
        start()
    }
    val https = options["--tls"]?.let { tls ->
        HttpsServer.create(InetSocketAddress(loopback, 0), 0).apply {
            httpsConfigurator = HttpsConfigurator(serverContext(File(tls)))
            createContext("/") { handle(it, ":443") }
            this.executor = executor
            start()
        }
    }
    val front = ServerSocket((options["--port"] ?: "0").toInt(), 50, loopback)
    println("listening ${front.localPort}")
    System.out.flush()
    while (true) {
        val client = front.accept()
        executor.execute { tunnel(client, http.address.port, https?.address?.port) }
    }
}

/** Hands a connection to the HTTP server, or after a CONNECT to the TLS server. */
private fun tunnel(client: Socket, httpPort: Int, httpsPort: Int?) = client.use {
    val input = BufferedInputStream(client.getInputStream())
    input.mark(65536)
    val first = readLine(input)
    val port = if (first.startsWith("CONNECT ")) {
        while (readLine(input).isNotEmpty()) Unit
        if (httpsPort == null) {
            client.getOutputStream().write("HTTP/1.1 502 No TLS\r\n\r\n".toByteArray())
            return
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
        httpsPort
    } else {
        input.reset()
        httpPort
    }
    Socket(InetAddress.getLoopbackAddress(), port).use { server ->
        thread(isDaemon = true) { copy(input, server.getOutputStream()) { server.shutdownOutput() } }
        copy(server.getInputStream(), client.getOutputStream()) {}
    }
}

private fun copy(from: InputStream, to: OutputStream, end: () -> Unit) {
    try {
        from.copyTo(to, 8192)
        to.flush()
    } catch (_: Exception) {
    } finally {
        try { end() } catch (_: Exception) {}
    }
}

private fun readLine(input: InputStream): String {
    val line = ByteArrayOutputStream()
    while (true) {
        val b = input.read()
        if (b < 0 || b == '\n'.code) break
        if (b != '\r'.code) line.write(b)
    }
    return line.toString(Charsets.ISO_8859_1)
}
