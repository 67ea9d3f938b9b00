/*
 * Stand-in for the app's e-paper servers (stubs/backend): the editions service's app config, issue list, download
 * info, covers and encrypted issue packages, and the app backend's papers pages, lanes, archive and editions. All
 * is computed from the data folder's papers/:
 *
 *   appconfig.json                  the app config (it names the issue list)
 *   keys.json                       {"key", "iv"}: the AES key and IV the issue packages are sent under
 *   entitlements.json               {"<entitlement>": ["<productTag>", ...]}: the papers that a user's entitlement (of
 *                                   data/users, carried by the sign-in service's token) opens
 *   <paper>/paper.json              {"title", "productTag"}: a paper, its folder name its collection
 *   <paper>/<guid>/issue.json       an issue's feed fields (name, published_at, is_available_free, ...)
 *   <paper>/<guid>/cover.png        its cover
 *   <paper>/<guid>/<variant>/       its package of a variant: issue.xml is its metadata, the other files its archive
 *   editions/<id>.json              an edition of the app backend ({"info": {..., "product": the paper's title}, ...})
 *   pictures/<name>                 the editions' pictures
 *   ads/<path>                      the ad service's files, if any
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The editions service's app config: https://appdata.provider.example/config/v1?bundle_identifier=… */
object PapersAppconfig : Service {
    override val hosts = listOf("appdata.provider.example")

    override fun answer(request: Request, data: Data): Response? =
        if (request.path == "/config/v1") data.file("papers/appconfig.json").takeIf { it.isFile }?.let(Response::file) else null
}

/** The e-paper ad service (https://appdata.acme.example/): its files from papers/ads/ by path; none is 404 (no ads). */
object PapersAds : Service {
    override val hosts = listOf("appdata.acme.example")

    override fun answer(request: Request, data: Data): Response? =
        data.file("papers/ads${request.path}").takeIf { it.isFile }?.let(Response::file)
}

/**
 * The editions service, https://appdata.vendor.example/dist/<server>/: the issue list (v4/issues.json), download
 * info (v4/download_info.json), covers (covers/<guid>.png) and an issue's package of a variant
 * (v4/issues/<guid>/<variant>/metadata.xml and archive.tar, AES/CBC encrypted, not padded).
 */
object PapersDist : Service {
    override val hosts = listOf("appdata.vendor.example")

    override fun answer(request: Request, data: Data): Response? {
        val parts = request.path.removePrefix("/dist/").split('/')
        if (!request.path.startsWith("/dist/") || parts.size < 2) return null
        val base = "https://${request.host}/dist/${parts[0]}/"
        return when {
            parts.drop(1) == listOf("v4", "issues.json") -> Response.json(JsonObject().apply {
                add("issues", JsonArray().apply { issues(data).forEach { add(feedEntry(it, base)) } })
            }.toString())
            parts.drop(1) == listOf("v4", "download_info.json") && request.method == "POST" ->
                downloadInfo(data, request.form, base)
            parts.size == 3 && parts[1] == "covers" ->
                issues(data).find { "${it.name}.png" == parts[2] }?.let { Response.file(File(it, "cover.png")) }
            parts.size == 6 && parts[1] == "v4" && parts[2] == "issues" ->
                issues(data).find { it.name == parts[3] }?.let { File(it, parts[4]) }?.takeIf { it.isDirectory }
                    ?.let { variant ->
                        when (parts[5]) {
                            "metadata.xml" -> encrypted(data, File(variant, "issue.xml").readBytes().padded(' '.code.toByte()))
                            "archive.tar" -> encrypted(data, tar(variant))
                            else -> null
                        }
                    }
            else -> null
        }
    }

    /** Free issues are given to all; paid ones to a token carrying an entitlement that papers/entitlements.json lists with the paper. */
    private fun downloadInfo(data: Data, form: Map<String, String>, base: String): Response {
        val issue = issues(data).find { it.name == form["issue_guid"] } ?: return Response.status(404)
        val fields = issueFields(issue)
        val free = fields.get("is_available_free")?.asBoolean == true
        if (!free) {
            val token = form["jwt"] ?: return Response.status(403)
            val papers = data.file("papers/entitlements.json").takeIf { it.isFile }?.let(::json)
            val entitled = SignIn.entitlements(token).flatMap { papers?.getAsJsonArray(it)?.toList().orEmpty() }
            if (entitled.none { it.asString == paperOf(issue).get("productTag").asString }) return Response.status(403)
        }
        val variant = form["accepted_variants"].orEmpty().split(',').firstOrNull { File(issue, it).isDirectory && it.isNotEmpty() }
            ?: return Response.json("""{"error": "no_accepted_variant"}""", 404)
        val versions = fields.getAsJsonObject("version_state")
        val keys = data.json("papers/keys.json").asJsonObject
        return Response.json(JsonObject().apply {
            addProperty("archive_url", "${base}v4/issues/${issue.name}/$variant/archive.tar")
            addProperty("metadata_url", "${base}v4/issues/${issue.name}/$variant/metadata.xml")
            addProperty("variant", variant)
            addProperty("metadata_version", versions?.get("metadata_version")?.asInt ?: 1)
            addProperty("archive_version", versions?.get("package_version")?.asInt ?: 1)
            addProperty("key", keys.get("key").asString)
            addProperty("data_iv", keys.get("iv").asString)
        }.toString())
    }

    private fun feedEntry(issue: File, base: String): JsonObject {
        val paper = paperOf(issue)
        return issueFields(issue).apply {
            addProperty("guid", issue.name)
            addProperty("product_name", paper.get("title").asString)
            addProperty("product_tag", paper.get("productTag").asString)
            add("master_cover", JsonObject().apply {
                val (width, height) = pngSize(File(issue, "cover.png"))
                addProperty("url", "${base}covers/${issue.name}.png")
                addProperty("width", width)
                addProperty("height", height)
            })
        }
    }

    private fun encrypted(data: Data, bytes: ByteArray): Response {
        val keys = data.json("papers/keys.json").asJsonObject
        val cipher = Cipher.getInstance("AES/CBC/NoPadding").apply {
            init(Cipher.ENCRYPT_MODE, SecretKeySpec(hex(keys.get("key").asString), "AES"), IvParameterSpec(hex(keys.get("iv").asString)))
        }
        return Response(200, cipher.doFinal(bytes), "application/octet-stream")
    }
}

/**
 * The app backend's papers (http://localhost:8080, core_strings.xml): /papers, the archive, its availability, a
 * paper's lane of issues (/papers/lane/<paper>, newest first, of a day, month or year if asked) and /edition/{id}.
 */
object PapersBoa : Service {
    override val hosts = listOf("localhost:8080")

    override fun answer(request: Request, data: Data): Response? {
        val path = request.path
        return when {
            path == "/papers" || path == "/papers/archive" -> Response.json(JsonObject().apply {
                add("edition", null)
                add("papers", JsonArray().apply {
                    papers(data).forEach { paper ->
                        add(paperJson(paper).apply {
                            addProperty("url", "boa:/papers/lane/${paper.name}?start={start}&count={count}&year={year}&month={month}&day={day}")
                        })
                    }
                })
                add("analyticsMetadata", analytics("Lehdet", "lehdet"))
            }.toString())
            path == "/papers/archive/availability" -> Response.json(availability(data, request.query["group"]))
            path.startsWith("/papers/lane/") -> papers(data).find { it.name == path.removePrefix("/papers/lane/") }
                ?.let { Response.json(lane(data, it, request.query)) }
            path.startsWith("/papers/pictures/") -> data.file("papers/pictures/${path.removePrefix("/papers/pictures/")}")
                .takeIf { it.isFile }?.let(Response::file)
            path.startsWith("/edition/") -> data.file("papers/editions/${path.removePrefix("/edition/")}.json")
                .takeIf { it.isFile }?.let(Response::file)
            else -> null
        }
    }

    private fun paperJson(paper: File) = paperFields(paper).apply { addProperty("collection", paper.name) }

    /** The paper's issues and editions as lane items, each with its day. */
    private fun laneItems(data: Data, paper: File): List<Pair<LocalDate, JsonObject>> {
        val title = paperFields(paper).get("title").asString
        val facsimiles = issues(data).filter { it.parentFile == paper }.map { issue ->
            published(issue).atZoneSameInstant(helsinki).toLocalDate() to JsonObject().apply {
                addProperty("type", "facsimile")
                addProperty("guid", issue.name)
                addProperty("product", title)
            }
        }
        val editions = data.files("papers/editions").map { json(it).getAsJsonObject("info") }
            .filter { it.get("product").asString == title }
            .map { info -> day(info.get("startDate").asLong) to info.deepCopy().apply { addProperty("type", "edition") } }
        return (facsimiles + editions).sortedByDescending { it.first }
    }

    private fun lane(data: Data, paper: File, query: Map<String, String>): String {
        val items = laneItems(data, paper).filter { (day, _) ->
            query["year"]?.toIntOrNull()?.let { it == day.year } != false &&
                query["month"]?.toIntOrNull()?.let { it == day.monthValue } != false &&
                query["day"]?.toIntOrNull()?.let { it == day.dayOfMonth } != false
        }
        val start = query["start"]?.toIntOrNull() ?: 0
        val count = query["count"]?.toIntOrNull() ?: items.size
        val title = paperFields(paper).get("title").asString
        return JsonObject().apply {
            addProperty("title", title)
            addProperty("next", (start + count).takeIf { it < items.size })
            add("issues", JsonArray().apply { items.drop(start).take(count).forEach { add(it.second) } })
            add("analyticsMetadata", analytics(title, paper.name))
        }.toString()
    }

    private fun availability(data: Data, group: String?): String {
        val days = papers(data).filter { group == null || it.name == group }.flatMap { laneItems(data, it) }.map { it.first }
        return JsonObject().apply {
            add("years", JsonArray().apply {
                days.groupBy { it.year }.toSortedMap().forEach { (year, inYear) ->
                    add(JsonObject().apply {
                        addProperty("year", year)
                        add("months", JsonArray().apply {
                            inYear.groupBy { it.monthValue }.toSortedMap().forEach { (month, inMonth) ->
                                add(JsonObject().apply {
                                    addProperty("month", month)
                                    add("days", JsonArray().apply { inMonth.map { it.dayOfMonth }.distinct().sorted().forEach(::add) })
                                })
                            }
                        })
                    })
                }
            })
        }.toString()
    }

    private fun analytics(title: String, category: String) = JsonObject().apply {
        addProperty("pageType", "section")
        addProperty("pageTitle", title)
        addProperty("category", category)
        addProperty("fullCategory", "/lehdet/$category")
    }
}

private val helsinki = ZoneId.of("Europe/Helsinki")

/** An issue's published_at, e.g. 2024-02-05T05:00:00+0200. */
private val publishedAt = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[XXX][XX]")

private fun published(issue: File) = OffsetDateTime.parse(issueFields(issue).get("published_at").asString, publishedAt)

private fun day(millis: Long) = Instant.ofEpochMilli(millis).atZone(helsinki).toLocalDate()

/** The papers: the folders of papers/ with a paper.json. */
private fun papers(data: Data) = data.file("papers").listFiles()?.filter { File(it, "paper.json").isFile }?.sortedBy { it.name } ?: emptyList()

/** The issues of all papers, newest first. */
private fun issues(data: Data) = papers(data).flatMap { paper -> paper.listFiles()!!.filter { File(it, "issue.json").isFile } }
    .sortedByDescending { published(it) }

private fun json(file: File) = file.reader().use(JsonParser::parseReader).asJsonObject

private fun issueFields(issue: File) = json(File(issue, "issue.json"))

private fun paperFields(paper: File) = json(File(paper, "paper.json"))

private fun paperOf(issue: File) = paperFields(issue.parentFile)

/** Width and height from a PNG's header. */
private fun pngSize(png: File): Pair<Int, Int> {
    val header = png.inputStream().use { it.readNBytes(24) }
    fun int(offset: Int) = (0 until 4).fold(0) { value, i -> (value shl 8) or (header[offset + i].toInt() and 0xff) }
    return int(16) to int(20)
}

private fun hex(text: String) = text.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

private fun ByteArray.padded(fill: Byte) = this + ByteArray((16 - size % 16) % 16) { fill }

/** A ustar archive of the files under [dir] except issue.xml, by their paths below it. */
private fun tar(dir: File): ByteArray {
    val out = ByteArrayOutputStream()
    dir.walkTopDown().filter { it.isFile && it.name != "issue.xml" }.sortedBy { it.path }.forEach { file ->
        val bytes = file.readBytes()
        val header = ByteArray(512)
        fun put(offset: Int, text: String) = text.toByteArray().copyInto(header, offset)
        put(0, file.relativeTo(dir).invariantSeparatorsPath)
        put(100, "0000644\u0000")
        put(108, "0000000\u0000")
        put(116, "0000000\u0000")
        put(124, "%011o\u0000".format(bytes.size))
        put(136, "%011o\u0000".format(0))
        put(148, "        ")
        header[156] = '0'.code.toByte()
        put(257, "ustar\u000000")
        put(148, "%06o\u0000 ".format(header.sumOf { it.toInt() and 0xff }))
        out.write(header)
        out.write(bytes)
        out.write(ByteArray((512 - bytes.size % 512) % 512))
    }
    out.write(ByteArray(1024))
    return out.toByteArray()
}
