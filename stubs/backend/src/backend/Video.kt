/*
 * Stand-in for the app's video servers (stubs/backend), on the hosts of the video player's backend profile: the
 * catalog's media XML, access check and stream token, and the streams on the gateway, from the data's video/
 * folder. A video is video/<id>.xml, its media XML as the catalog gives it (an id without one gets the catalog's
 * error); its stream, https://gateway.video.example/streams/<id>/index.m3u8, is one segment of silence as long as
 * the XML's Duration. Its recommendations, if the data has them, are video/<id>.recommend.json as the catalog gives
 * them.
 */
package backend

import com.google.gson.JsonObject

object Video : Service {

    override val hosts = listOf("catalog.video.example", "gateway.video.example")

    override fun answer(request: Request, data: Data): Response? = when ("${request.host}${request.path}") {
        "catalog.video.example/media-xml-cache" -> Response(200, mediaXml(request.query["id"].orEmpty(), data)
            ?.readBytes() ?: "<Playerdata><Error>Video not found</Error></Playerdata>".toByteArray(), "application/xml")
        // Every video of the data is open to all viewers.
        "catalog.video.example/auth/videoaccess" -> mediaXml(request.query["id"].orEmpty(), data)?.let { Response.json("{}") }
        // The token is the stream's address, which the gateway serves to whoever has it.
        "catalog.video.example/auth/access/v2" -> Response.json(JsonObject().apply { addProperty("url", request.query["stream"]) }.toString())
        "catalog.video.example/recommend" -> request.query["id"].orEmpty().takeIf { it.all(Char::isDigit) }
            ?.let { data.file("video/$it.recommend.json") }?.takeIf { it.isFile }?.let(Response::file)
        else -> stream(request.path, data)
    }

    private fun mediaXml(id: String, data: Data) = data.file("video/$id.xml").takeIf { id.all(Char::isDigit) && it.isFile }

    private fun stream(path: String, data: Data): Response? {
        val (id, name) = Regex("/streams/(\\d+)/([a-z0-9.]+)").matchEntire(path)?.destructured ?: return null
        val seconds = mediaXml(id, data)?.readText()?.let { Regex("<Duration>(\\d+)</Duration>").find(it) }
            ?.groupValues?.get(1)?.toInt() ?: return null
        return when (name) {
            "index.m3u8" -> Response(200, "#EXTM3U\n#EXT-X-TARGETDURATION:$seconds\n#EXTINF:$seconds,\ncontent.mp3\n#EXT-X-ENDLIST\n"
                .toByteArray(), contentType(name))
            "content.mp3" -> Response(200, silence(seconds * 1000), contentType(name))
            else -> null
        }
    }
}
