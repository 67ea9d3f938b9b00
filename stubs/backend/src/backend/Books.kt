/*
 * Stand-in for the app's servers (stubs/backend): the book library's and audiobooks' server (appdata.publisher.example
 * /books/...), which the app config names for the library's content feed and the books' prefix URLs. Answered from
 * data/books/: one file <guid>.json per book, audiobook or podcast episode (its feed entry, with an epub's key and
 * iv, or an audiobook's tracks {"guid", "title", "duration": seconds}), a folder <guid>/ of a book's contents (sent
 * as a tar encrypted with its key and iv), compositions.json (the book lists and compositions) and cover.png. A
 * track's audio is silence of its duration, made as MPEG-DASH.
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
        // Paths outside /books/ give null, so Backend's handle can try the next service for the
        // host. For example, "/books/items/abc.json" becomes "items/abc.json" and splits into
        // ["items", "abc.json"].
        val path = request.path.removePrefix("/books/").takeIf { it != request.path } ?: return null
        val parts = path.split('/')
        return when {
            path == "feeds/app_content.json" -> Response.json(feed(data).toString())
            // The ad positions of the books asked for: none has ads.
            path == "feeds/ads_for_books.json" -> Response.json("""{"data": {}}""")
            // The guid is the file name without ".json". An unknown guid makes item() null, so the
            // answer is null and handle sends 404.
            parts.size == 2 && parts[0] == "items" -> item(data, parts[1].removeSuffix(".json"))
                ?.let { Response.json(JsonObject().apply { add("data", downloadInfo(data, it)) }.toString()) }
            parts.size == 3 && parts[0] == "items" && parts[2] == "metadata.json" -> item(data, parts[1])
                ?.let { Response.json(JsonObject().apply { add("data", entry(data, it)) }.toString()) }
            // Any known guid gets the same books/cover.png; the guid only has to match a book
            // file.
            parts.size == 2 && parts[0] == "covers" -> item(data, parts[1].removeSuffix(".png"))
                ?.let { Response.file(data.file("books/cover.png")) }
            parts.size == 2 && parts[0] == "archives" -> item(data, parts[1].removeSuffix(".tar"))
                ?.let { Response(200, archive(data, it), "application/x-tar") }
            // A track's protected URL: where its audio is, as the app asks for it before playing or downloading.
            parts.size == 2 && parts[0] == "audio" -> track(data, parts[1].removeSuffix(".json"))
                ?.let { Response.json(JsonObject().apply { addProperty("url", "$BASE/audio/${parts[1].removeSuffix(".json")}/audio.mpd") }.toString()) }
            // The pair from track() is destructured to its track object, and parts[2] picks the
            // file. An unknown track guid, an unknown file, or a segment number outside
            // 1..segments gives null.
            parts.size == 3 && parts[0] == "audio" -> track(data, parts[1])?.let { (_, track) ->
                val audio = SilentAudio(track["duration"].asInt)
                when {
                    parts[2] == "audio.mpd" -> Response(200, audio.manifest().toByteArray(), "application/dash+xml")
                    parts[2] == "init.mp4" -> Response(200, audio.initialization(), "video/mp4")
                    else -> parts[2].removeSuffix(".m4s").toIntOrNull()?.takeIf { it in 1..audio.segments }
                        ?.let { Response(200, audio.segment(it), "video/mp4") }
                }
            }
            else -> null
        }
    }

    private class Item(val guid: String, val json: JsonObject)

    /**
     * Every call lists and parses all book files again. Data.files sorts them by name, so the feed
     * lists books in file-name order. compositions.json is left out because it is no book.
     */
    private fun items(data: Data) = data.files("books").filter { it.name.endsWith(".json") && it.name != "compositions.json" }
        .map { Item(it.name.removeSuffix(".json"), data.json("books/${it.name}").asJsonObject) }

    private fun item(data: Data, guid: String) = items(data).firstOrNull { it.guid == guid }

    /**
     * Searches the tracks of every book, and the first track whose guid matches wins, paired with
     * its book.
     */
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
        // Works on a deep copy, so item.json keeps key, iv and tracks for the has_epub check below
        // and for downloadInfo. Only the feed entry loses them.
        listOf("key", "iv", "tracks").forEach { remove(it) }
        addProperty("guid", item.guid)
        addProperty("cover_url", "$BASE/covers/${item.guid}.png")
        val (width, height) = pngSize(data.file("books/cover.png"))
        addProperty("cover_width", width)
        addProperty("cover_height", height)
        // True only when the book has both a contents folder and a key; either alone gives false.
        addProperty("has_epub", data.file("books/${item.guid}").isDirectory && item.json.has("key"))
        addProperty("has_audio", tracks(item).isNotEmpty())
        addProperty("has_epaper", false)
        if (tracks(item).isNotEmpty()) {
            add("audio", audio(item))
            // Sum of the track durations in seconds, for example tracks of 60 and 30 give 90.
            addProperty("audio_duration", tracks(item).sumOf { it["duration"].asInt })
        }
    }

    private fun audio(item: Item) = JsonObject().apply {
        add("items", JsonArray().apply {
            tracks(item).forEach { track ->
                val guid = track["guid"].asString
                // Reading length builds the init segment and every media segment to add up their
                // sizes, so it costs as much as making the whole audio.
                val length = SilentAudio(track["duration"].asInt).length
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
        // Copies only the fields the book file has; absent ones are left out rather than set to
        // null.
        listOf("author", "title", "version", "key", "iv", "kind").forEach { name -> item.json[name]?.let { add(name, it) } }
        if (tracks(item).isNotEmpty()) add("audio", audio(item))
    }

    /** The book's files as a tar, encrypted with the book's key and iv (AES/CBC/PKCS5Padding), as the app unpacks it. */
    private fun archive(data: Data, item: Item): ByteArray {
        val folder = data.file("books/${item.guid}")
        val tar = ByteArrayOutputStream()
        // Files are sorted by path so the archive's order does not depend on the file system. Each
        // entry is named relative to the folder, with '/' separators.
        folder.walk().filter { it.isFile }.sortedBy { it.path }.forEach { file ->
            val content = file.readBytes()
            tar.write(tarHeader(file.relativeTo(folder).invariantSeparatorsPath, content.size.toLong()))
            tar.write(content)
            // Pads each file to a 512-byte block. For example, 700 bytes leave 700 % 512 = 188, so
            // 324 zero bytes follow. A size of 1024 gives (512 - 0) % 512 = 0 bytes.
            tar.write(ByteArray((512 - content.size % 512) % 512))
        }
        // Two zero blocks end a tar archive.
        tar.write(ByteArray(1024))
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // The key and iv come from the book file as hex. For example, 32 hex digits give a 16-byte
        // key (AES-128), and the CBC iv must be 16 bytes.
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
        // The size goes in as 11 octal digits; for example, 700 bytes is "00000001274".
        put(124, "%011o".format(size))
        put(136, "%011o".format(0))
        put(156, "0")
        put(257, "ustar")
        put(263, "00")
        // The checksum is summed with its own field set to eight spaces, as ustar requires. It is
        // then written as six octal digits, a NUL and a space, over those spaces.
        put(148, "        ")
        put(148, "%06o".format(header.sumOf { it.toInt() and 0xff }) + "\u0000 ")
        return header
    }

    /**
     * A track's audio: [seconds] of silence as MPEG-DASH, AAC-LC 44.1 kHz mono in fragmented MP4, an initialization
     * segment and media segments of 10 s.
     */
    private class SilentAudio(seconds: Int) {
        /**
         * Whole AAC frames of 1024 samples, rounded down. For example, 60 s gives 60 × 44100 /
         * 1024 = 2583 frames.
         */
        private val frames = seconds * RATE / 1024
        /**
         * Rounds up, so a partial segment still counts: 2583 frames give (2583 + 430) / 431 = 6
         * segments. 431 frames last 431 × 1024 / 44100 ≈ 10.008 s.
         */
        val segments = (frames + SEGMENT_FRAMES - 1) / SEGMENT_FRAMES
        val length get() = initialization().size + (1..segments).sumOf { segment(it).size }

        /**
         * The duration comes from the whole frames, not the seconds asked for: 2583 frames give
         * "PT59.977S". Locale.ROOT keeps the decimal point a dot. The media template turns segment
         * 3 into "3.m4s", matching the numeric file names answer() accepts.
         */
        fun manifest() = """<?xml version="1.0" encoding="UTF-8"?>
            |<MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT${"%.3f".format(java.util.Locale.ROOT, frames * 1024.0 / RATE)}S"
            |     minBufferTime="PT1S" profiles="urn:mpeg:dash:profile:isoff-live:2011">
            |  <Period><AdaptationSet contentType="audio" mimeType="audio/mp4">
            |    <Representation id="audio" codecs="mp4a.40.2" bandwidth="2300" audioSamplingRate="$RATE">
            |      <SegmentTemplate timescale="$RATE" duration="${SEGMENT_FRAMES * 1024}" startNumber="1" initialization="init.mp4" media="${'$'}Number${'$'}.m4s"/>
            |    </Representation>
            |  </AdaptationSet></Period>
            |</MPD>
            |""".trimMargin()

        /**
         * The sample tables are empty because every sample sits in the media segments. trex sets
         * each sample's default duration to 1024 and its size to FRAME.size, which the segments
         * rely on.
         */
        fun initialization(): ByteArray {
            val matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
            val specificConfig = byteArrayOf(0x12, 0x08)
            val decoderConfig = descriptor(4, byteArrayOf(0x40, 0x15, 0, 0, 0) + ints(32000, 2000) + descriptor(5, specificConfig))
            val sampleEntry = box("mp4a", ByteArray(6), shorts(1), ByteArray(8), shorts(1, 16, 0, 0), ints(RATE shl 16),
                fullBox("esds", 0, descriptor(3, shorts(1) + byteArrayOf(0) + decoderConfig + descriptor(6, byteArrayOf(2)))))
            val sampleTable = box("stbl", fullBox("stsd", 0, ints(1), sampleEntry), fullBox("stts", 0, ints(0)),
                fullBox("stsc", 0, ints(0)), fullBox("stsz", 0, ints(0, 0)), fullBox("stco", 0, ints(0)))
            val media = box("mdia", fullBox("mdhd", 0, ints(0, 0, RATE, 0), shorts(0x15c7, 0)),
                fullBox("hdlr", 0, ints(0), "soun".toByteArray(), ByteArray(12), "audio\u0000".toByteArray()),
                box("minf", fullBox("smhd", 0, ints(0)), box("dinf", fullBox("dref", 0, ints(1), fullBox("url ", 1))), sampleTable))
            val track = box("trak", fullBox("tkhd", 7, ints(0, 0, 1, 0, 0), ByteArray(8), shorts(0, 0, 0x100, 0), matrix, ints(0, 0)), media)
            return box("ftyp", "iso6".toByteArray(), ints(0), "iso6dash".toByteArray()) + box("moov",
                fullBox("mvhd", 0, ints(0, 0, RATE, 0, 0x10000), shorts(0x100), ByteArray(10), matrix, ByteArray(24), ints(2)),
                track, box("mvex", fullBox("trex", 0, ints(1, 1, 1024, FRAME.size, 0))))
        }

        /** Media segment [number] (from 1): its frames, timed from the frames before it. */
        fun segment(number: Int): ByteArray {
            // The last segment takes what is left; for example, segment 6 of 2583 frames holds
            // 2583 - 5 × 431 = 428 frames.
            val count = minOf(SEGMENT_FRAMES, frames - (number - 1) * SEGMENT_FRAMES)
            fun fragment(dataOffset: Int) = box("moof", fullBox("mfhd", 0, ints(number)), box("traf",
                fullBox("tfhd", 0x020018, ints(1, 1024, FRAME.size)),
                fullBox("tfdt", 0, ints((number - 1) * SEGMENT_FRAMES * 1024)),
                fullBox("trun", 1, ints(count, dataOffset))))
            // The moof is built once to measure it, then again with its data offset set to its
            // size plus the 8-byte mdat header. That offset points at the first frame, counted
            // from the start of the moof. The offset is a fixed 4-byte int, so the second build
            // has the same size.
            val fragment = fragment(fragment(0).size + 8)
            return box("styp", "msdh".toByteArray(), ints(0), "msdhmsix".toByteArray()) + fragment +
                box("mdat", *Array(count) { FRAME })
        }

        /**
         * Each box is a 4-byte big-endian size that counts its own 8-byte header, followed by the
         * 4-character type and the content.
         */
        private fun box(type: String, vararg parts: ByteArray): ByteArray {
            val content = parts.fold(ByteArray(0)) { all, part -> all + part }
            return ints(8 + content.size) + type.toByteArray() + content
        }

        /**
         * The flags int's top byte is the version, which is always 0 here, and the low three bytes
         * are the flags.
         */
        private fun fullBox(type: String, flags: Int, vararg parts: ByteArray) = box(type, ints(flags), *parts)

        /**
         * The size is written in one byte, so the content must stay short for it to read back
         * correctly.
         */
        private fun descriptor(tag: Int, content: ByteArray) = byteArrayOf(tag.toByte(), content.size.toByte()) + content

        /**
         * ByteBuffer writes big-endian by default, the byte order the boxes use.
         */
        private fun ints(vararg values: Int) = java.nio.ByteBuffer.allocate(4 * values.size).apply { values.forEach(::putInt) }.array()

        private fun shorts(vararg values: Int) = java.nio.ByteBuffer.allocate(2 * values.size).apply { values.forEach { putShort(it.toShort()) } }.array()

        companion object {
            const val RATE = 44100
            const val SEGMENT_FRAMES = 431
            /** A silent AAC-LC frame of one channel. */
            val FRAME = byteArrayOf(0x00, 0xc8.toByte(), 0x00, 0x80.toByte(), 0x23, 0x80.toByte())
        }
    }

    /**
     * Two hex digits per byte: "0a1b" gives the bytes 0x0a, 0x1b.
     */
    private fun hex(text: String) = text.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    /** Width and height of a PNG, from its header. */
    private fun pngSize(file: File): Pair<Int, Int> {
        val bytes = file.readBytes()
        // In a PNG, width and height are the big-endian ints at bytes 16 and 20: the 8-byte
        // signature, then the IHDR chunk's length and type.
        fun int(offset: Int) = (0 until 4).fold(0) { value, i -> (value shl 8) or (bytes[offset + i].toInt() and 0xff) }
        return int(16) to int(20)
    }
}
