/*
 * Stand-in for the app's podcast server (stubs/backend): each podcast's feed and its episodes, from the data's
 * podcasts/ folder. A podcast is podcasts/<id>.json (title, description and episodes, each with an id, title,
 * publishing time and length in seconds); its feed is https://podcasts.publisher.example/<id>/feed.xml (RSS, newest
 * episode first) and an episode is https://podcasts.publisher.example/<id>/<episode id>.mp3, silence of its length.
 */
package backend

import com.google.gson.JsonObject
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

object Podcasts : Service {

    override val hosts = listOf("podcasts.publisher.example")

    override fun answer(request: Request, data: Data): Response? {
        val (id, name) = request.path.removePrefix("/").split('/').takeIf { it.size == 2 } ?: return null
        if (!data.file("podcasts/$id.json").isFile) return null
        val podcast = data.json("podcasts/$id.json").asJsonObject
        val episodes = podcast.getAsJsonArray("episodes").map { it.asJsonObject }
        return if (name == "feed.xml") {
            Response(200, feed(id, podcast, episodes).toByteArray(), "application/rss+xml; charset=utf-8")
        } else {
            episodes.firstOrNull { "${it["id"].asString}.mp3" == name }
                ?.let { Response(200, silence(it["seconds"].asInt * 1000), "audio/mpeg") }
        }
    }

    private fun feed(id: String, podcast: JsonObject, episodes: List<JsonObject>): String {
        val base = "https://podcasts.publisher.example/$id/"
        val items = episodes.sortedByDescending { Instant.parse(it["published"].asString) }.joinToString("") {
            val published = DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.parse(it["published"].asString).atOffset(ZoneOffset.UTC))
            val url = "$base${it["id"].asString}.mp3"
            "<item><title>${text(it["title"].asString)}</title><guid>$url</guid><pubDate>$published</pubDate>" +
                "<enclosure url=\"$url\" length=\"${silence(it["seconds"].asInt * 1000).size}\" type=\"audio/mpeg\"/>" +
                "<itunes:duration>${it["seconds"].asInt}</itunes:duration></item>"
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
            "<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\"><channel>" +
            "<title>${text(podcast["title"].asString)}</title><link>${base}feed.xml</link>" +
            "<description>${text(podcast["description"].asString)}</description>$items</channel></rss>\n"
    }

    private fun text(value: String) = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}

/**
 * [milliseconds] of silence as MP3 (MPEG-1 layer III, 48 kHz mono 32 kbit/s: empty 96-byte frames of 24 ms),
 * which the app's players decode like any sound.
 */
fun silence(milliseconds: Int): ByteArray {
    val frames = (milliseconds + 23) / 24
    return ByteArray(96 * frames).also { for (frame in 0 until frames) byteArrayOf(-1, -5, 0x14, -64).copyInto(it, frame * 96) }
}
