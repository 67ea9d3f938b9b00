/*
 * Stand-in for the app's servers (stubs/backend): the book library's and audiobooks' server (appdata.publisher.example
 * /books/...), which the app config names for the library's content feed and the books' prefix URLs. Answered from
 * data/books/: one file <guid>.json per book or audiobook (its feed entry with the epub's key and iv, and the
 * audiobook's tracks), a folder <guid>/ of its files (the book's contents, or the audio's DASH manifest and
 * segments), compositions.json (the featured list) and cover.png.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object Books : Service {

    private const val HOST = "appdata.publisher.example"
    private const val BASE = "https://$HOST/books"

    override val hosts = listOf(HOST)

    override fun answer(request: Request, data: Data): Response? {
        val path = request.path.removePrefix("/books/").takeIf { it != request.path } ?: return null
        val parts = path.split('/')
        return when {
            path == "feeds/app_content.json" -> Response.json(feed(data).toString())
            // The ad positions of the books asked for: none has ads.
            path == "feeds/ads_for_books.json" -> Response.json("""{"data": {}}""")
            parts.size == 2 && parts[0] == "items" -> item(data, parts[1].removeSuffix(".json"))
                ?.let { Response.json(JsonObject().apply { add("data", downloadInfo(data, it)) }.toString()) }
            parts.size == 3 && parts[0] == "items" && parts[2] == "metadata.json" -> item(data, parts[1])
                ?.let { Response.json(JsonObject().apply { add("data", entry(data, it)) }.toString()) }
            parts.size == 2 && parts[0] == "covers" -> item(data, parts[1].removeSuffix(".png"))
                ?.let { Response.file(data.file("books/cover.png")) }
            parts.size == 2 && parts[0] == "archives" -> item(data, parts[1].removeSuffix(".tar"))
                ?.let { Response(200, archive(data, it), "application/x-tar") }
            // A track's protected URL: where its audio is, as the app asks for it before playing or downloading.
            parts.size == 2 && parts[0] == "audio" -> track(data, parts[1].removeSuffix(".json"))
                ?.let { (item, track) -> Response.json(JsonObject().apply {
                    addProperty("url", "$BASE/files/${item.guid}/${track["file"].asString}")
                }.toString()) }
            parts.size >= 3 && parts[0] == "files" && ".." !in parts -> item(data, parts[1])
                ?.let { data.file("books/${parts.drop(1).joinToString("/")}") }?.takeIf { it.isFile }?.let(Response::file)
            else -> null
        }
    }

    private class Item(val guid: String, val json: JsonObject)

    private fun items(data: Data) = data.files("books").filter { it.name.endsWith(".json") && it.name != "compositions.json" }
        .map { Item(it.name.removeSuffix(".json"), data.json("books/${it.name}").asJsonObject) }

    private fun item(data: Data, guid: String) = items(data).firstOrNull { it.guid == guid }

    private fun track(data: Data, guid: String) = items(data).flatMap { item -> tracks(item).map { item to it } }
        .firstOrNull { it.second["guid"].asString == guid }

    private fun tracks(item: Item) = item.json["tracks"]?.asJsonArray?.map { it.asJsonObject } ?: emptyList()

    /** The content feed: every book as its feed entry, and the book lists and compositions of compositions.json. */
    private fun feed(data: Data) = JsonObject().apply {
        val compositions = data.json("books/compositions.json").asJsonObject
        add("data", JsonObject().apply {
            add("books", JsonArray().apply { items(data).forEach { add(entry(data, it)) } })
            add("book_lists", compositions["book_lists"])
            add("compositions", compositions["compositions"])
            add("albums", JsonArray())
            add("playlists", JsonArray())
        })
    }

    /** A book's entry as the feed and its metadata give it: the data's fields, its cover and its audio. */
    private fun entry(data: Data, item: Item) = item.json.deepCopy().apply {
        listOf("key", "iv", "tracks").forEach { remove(it) }
        addProperty("guid", item.guid)
        addProperty("cover_url", "$BASE/covers/${item.guid}.png")
        val (width, height) = pngSize(data.file("books/cover.png"))
        addProperty("cover_width", width)
        addProperty("cover_height", height)
        addProperty("has_epub", data.file("books/${item.guid}").isDirectory && item.json.has("key"))
        addProperty("has_audio", tracks(item).isNotEmpty())
        addProperty("has_epaper", false)
        if (tracks(item).isNotEmpty()) {
            add("audio", audio(data, item))
            addProperty("audio_duration", tracks(item).sumOf { it["duration"].asInt })
        }
    }

    private fun audio(data: Data, item: Item) = JsonObject().apply {
        add("items", JsonArray().apply {
            tracks(item).forEach { track ->
                val guid = track["guid"].asString
                val length = data.file("books/${item.guid}").walk().filter { it.isFile }.sumOf { it.length() }
                add(JsonObject().apply {
                    addProperty("title", track["title"].asString)
                    addProperty("artist", item.json["author"].asString)
                    addProperty("duration", track["duration"].asInt)
                    addProperty("length", length)
                    addProperty("guid", guid)
                    add("pkgs", JsonObject().apply {
                        add("richie-clear-1", JsonObject().apply {
                            addProperty("asset_id", guid)
                            add("key_ids", JsonObject())
                            addProperty("url", "$BASE/audio/$guid.json")
                            addProperty("duration", track["duration"].asInt)
                            addProperty("length", length)
                        })
                    })
                })
            }
        })
    }

    /** Where a book's files are, with the key and iv of its archive, and an audiobook's tracks. */
    private fun downloadInfo(data: Data, item: Item) = JsonObject().apply {
        addProperty("url", "$BASE/archives/${item.guid}.tar")
        addProperty("cover_url", "$BASE/covers/${item.guid}.png")
        listOf("author", "title", "version", "key", "iv", "kind").forEach { name -> item.json[name]?.let { add(name, it) } }
        if (tracks(item).isNotEmpty()) add("audio", audio(data, item))
    }

    /** The book's files as a tar, encrypted with the book's key and iv (AES/CBC/PKCS5Padding), as the app unpacks it. */
    private fun archive(data: Data, item: Item): ByteArray {
        val folder = data.file("books/${item.guid}")
        val tar = ByteArrayOutputStream()
        folder.walk().filter { it.isFile }.sortedBy { it.path }.forEach { file ->
            val content = file.readBytes()
            tar.write(tarHeader(file.relativeTo(folder).invariantSeparatorsPath, content.size.toLong()))
            tar.write(content)
            tar.write(ByteArray((512 - content.size % 512) % 512))
        }
        tar.write(ByteArray(1024))
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(hex(item.json["key"].asString), "AES"),
            IvParameterSpec(hex(item.json["iv"].asString)))
        return cipher.doFinal(tar.toByteArray())
    }

    private fun tarHeader(name: String, size: Long): ByteArray {
        val header = ByteArray(512)
        fun put(offset: Int, text: String) = text.toByteArray().copyInto(header, offset)
        put(0, name)
        put(100, "0000644")
        put(108, "0000000")
        put(116, "0000000")
        put(124, "%011o".format(size))
        put(136, "%011o".format(0))
        put(156, "0")
        put(257, "ustar")
        put(263, "00")
        put(148, "        ")
        put(148, "%06o".format(header.sumOf { it.toInt() and 0xff }) + "\u0000 ")
        return header
    }

    private fun hex(text: String) = text.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    /** Width and height of a PNG, from its header. */
    private fun pngSize(file: File): Pair<Int, Int> {
        val bytes = file.readBytes()
        fun int(offset: Int) = (0 until 4).fold(0) { value, i -> (value shl 8) or (bytes[offset + i].toInt() and 0xff) }
        return int(16) to int(20)
    }
}
