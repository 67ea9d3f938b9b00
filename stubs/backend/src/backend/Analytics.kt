/*
 * Stand-in for the collectors of the app's own analytics: the Krux beacon (its default server, beacon.krux.example,
 * whose pixel.gif takes a page view in its query) and the user analytics paths on the backend_boa_* address
 * (backend_ua_base_path: endpoint_ua_*). They take what is sent and answer with nothing; the access log keeps it.
 */
package backend

object Analytics : Service {

    override val hosts = listOf("beacon.krux.example", "localhost:8080")

    override fun answer(request: Request, data: Data): Response? = when {
        request.host == "beacon.krux.example" && request.path == "/pixel.gif" -> Response.status(200)
        request.host == "localhost:8080" && request.path in listOf("/ua/article", "/ua/impressions", "/ua/pageview") ->
            Response.status(200)
        else -> null
    }
}
