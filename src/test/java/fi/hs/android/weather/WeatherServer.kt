package fi.hs.android.weather

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * The weather server of the tests, on the loopback address. The app asks its backend host for the weather; the
 * JVM's HTTP proxy setting, which the app's HTTP client follows for every host, brings those requests here.
 * Today's weather is +5° in Tampere (lat 61.5) and +3° elsewhere; the coming days are +7° and -2°.
 */
internal class WeatherServer : AutoCloseable {
    val requests = mutableListOf<String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        answer("/weather/cities") { """[{"name":"Helsinki","lat":60.17,"lon":24.94},{"name":"Tampere","lat":61.5,"lon":23.76}]""" }
        answer("/weather/today") { query -> forecasts("pe" to if ("lat=61.5&" in query) 5 else 3) }
        answer("/weather/forecast") { forecasts("la" to 7, "su" to -2) }
        server.start()
        System.setProperty("http.proxyHost", server.address.hostString)
        System.setProperty("http.proxyPort", server.address.port.toString())
        System.setProperty("http.nonProxyHosts", "")
    }

    private fun answer(path: String, body: (String) -> String) = server.createContext(path) { exchange ->
        synchronized(requests) { requests += "$path?${exchange.requestURI.rawQuery}" }
        val bytes = body(exchange.requestURI.rawQuery.orEmpty() + "&").toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun forecasts(vararg days: Pair<String, Int>) = days.joinToString(",", """{"forecasts":[""", "]}") { (weekday, temperature) ->
        """{"time":"2020-05-01T12:00:00","sunrise":"04:30","sunset":"21:30","temperature":$temperature,"windSpeed":3,"windDirection":90,"weatherSymbol":"21","weekday":"$weekday"}"""
    }

    override fun close() {
        listOf("http.proxyHost", "http.proxyPort", "http.nonProxyHosts").forEach(System::clearProperty)
        server.stop(0)
    }
}
