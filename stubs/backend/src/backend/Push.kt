/*
 * Stand-in for the app's push notification servers (stubs/backend): the client configuration, the device's
 * registration, ping and inbox, from the data's push/ folder. An app's configuration is
 * push/configurations/<app secret>.json; registering a device (with its app's secret) gives it a new device secret;
 * every device's inbox holds the messages of push/inbox.json.
 */
package backend

import java.util.UUID

object Push : Service {

    override val hosts = listOf("client-config.push.example", "api.push.example", "ping.push.example")

    override fun answer(request: Request, data: Data): Response? {
        val path = request.path.removePrefix("/").split('/')
        return when {
            request.host == "client-config.push.example" && path.size == 3 && path[2] == "configuration.json" ->
                configuration(path[1], data)?.let(Response::file)
            request.host == "api.push.example" && path == listOf("sync", "android") && request.method == "PUT" ->
                if (configuration(request.headers["x-spns-secret"].orEmpty(), data) == null) Response.status(401)
                else Response(201, "{}".toByteArray(), headers = mapOf("X-SPNS-Device-Secret" to UUID.randomUUID().toString()))
            request.host == "api.push.example" && path.size == 2 && path[0] == "sync" && request.method == "PUT" -> Response.json("{}")
            request.host == "api.push.example" && path.size == 2 && path[0] == "inbox" -> Response.file(data.file("push/inbox.json"))
            request.host == "ping.push.example" && path.size == 2 && path[0] == "ping" -> Response.json("{}")
            else -> null
        }
    }

    private fun configuration(secret: String, data: Data) =
        data.files("push/configurations").firstOrNull { it.name == "$secret.json" }
}
