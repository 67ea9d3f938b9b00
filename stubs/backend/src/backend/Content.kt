/*
 * Stand-in for the app's content server (the backend_boa_* address, http://localhost:8080): feeds, articles,
 * tag feeds, search and its suggestions, comments, the personal intro and the articles' pictures, computed
 * from the data folder's content/ files:
 *
 *   content/articles/<id>.json  an article as the app reads it from boa:/article/{id} (the id a number); its
 *                               sectionTitle, tags, publishDate and paidType place it in the feeds
 *   content/comments/<id>.json  the comments of an article: {"hasEnded": false, "comments": [{"name", "text"}]}
 *   content/pictures/<name>     a picture, at any /pictures/.../<name> address
 *   content/ads.json            the feeds' ads, by feed name (front, latest, personal or a section's name in lower
 *                               case): {"<feed>": {"adMetadata": {...}, "ads": [{"after": n, "ad": {"position",
 *                               "sizes", "target"}}]}}; each page of the feed carries the adMetadata, and an ad
 *                               follows the feed's n-th article (from 1) in the page listing that article
 *
 * A section's feed carries its analytics metadata (page type section, its title and category from the section's name).
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

object Content : Service {

    override val hosts = listOf("localhost:8080")

    /** The feeds that list every article rather than one section's (the personal one too: no interests are known here). */
    private val allSections = setOf("front", "latest", "personal")

    /** The size of a page asked without a count. */
    private const val PAGE_SIZE = 10

    private val word = Regex("[\\p{L}\\p{N}]+")

    override fun answer(request: Request, data: Data): Response? {
        val path = request.path.trim('/').split('/')
        return when {
            path.size == 2 && path[0] == "article" -> data.file("content/articles/${path[1]}.json")
                .takeIf { it.isFile }?.let(Response::file)
            path.size == 3 && path[0] == "article" && path[2] == "comments" -> comments(request, data, path[1])
            path.size == 2 && path[0] == "comments" -> commentsPage(data, path[1])
            path == listOf("search") -> search(request, data)
            path == listOf("search", "suggestions") -> suggestions(request, data)
            path.size == 2 && path[0] == "tag" -> tagFeed(request, data, path[1])
            path == listOf("personal", "intro") -> Response.json("{}")
            path.size >= 2 && path[0] == "pictures" -> data.file("content/pictures/${path.last()}")
                .takeIf { it.isFile }?.let(Response::file)
            path.size == 1 -> sectionFeed(request, data, path[0])
            else -> null
        }
    }

    /** The data's articles, newest first. */
    private fun articles(data: Data): List<JsonObject> = data.files("content/articles")
        .map { data.json("content/articles/${it.name}").asJsonObject }
        .sortedWith(compareByDescending<JsonObject> { it["publishDate"].asLong }.thenBy { it["id"].asString })

    private fun sectionFeed(request: Request, data: Data, section: String): Response? {
        val articles = articles(data)
        val listed = if (section in allSections) articles
        else articles.filter { it.string("sectionTitle")?.lowercase() == section.lowercase() }.ifEmpty { return null }
        val ads = data.file("content/ads.json").takeIf { it.isFile }
            ?.let { data.json("content/ads.json").asJsonObject.getAsJsonObject(section.lowercase()) }
        // The section's page view: the analytics metadata the app sends when the reader opens the feed.
        val title = if (section in allSections) section else listed.first().string("sectionTitle")!!
        val analytics = JsonObject().apply {
            addProperty("pageType", "section")
            addProperty("pageTitle", title)
            addProperty("category", title.lowercase())
            addProperty("fullCategory", "/${title.lowercase()}")
        }
        return Response.json(page(listed, request.query, ads).apply { add("analyticsMetadata", analytics) }.toString())
    }

    private fun tagFeed(request: Request, data: Data, id: String): Response? {
        val tagged = articles(data).filter { article -> tags(article).any { it.string("id") == id } }
        val tag = tagged.firstOrNull()?.let { article -> tags(article).first { it.string("id") == id } } ?: return null
        return Response.json(page(tagged, request.query).apply { add("tag", tag) }.toString())
    }

    /** The feed of the articles that [ids] names (a signed-in reader's saved articles, answered by SignIn.kt), newest first. */
    fun articlesFeed(request: Request, data: Data, ids: List<String>): Response =
        Response.json(page(articles(data).filter { it["id"].asString in ids }, request.query).toString())

    private fun search(request: Request, data: Data): Response {
        val query = words(request.query["query"].orEmpty())
        val found = if (query.isEmpty()) emptyList() else articles(data).filter { words(texts(it)).containsAll(query) }
        return Response.json(page(found, request.query).toString())
    }

    /** The data's words that begin with the query, in alphabetical order. */
    private fun suggestions(request: Request, data: Data): Response {
        val query = request.query["query"].orEmpty().lowercase()
        val found = articles(data).flatMap { words(texts(it)) }.distinct().filter { it.startsWith(query) }.sorted()
        return Response.json(JsonObject().apply { add("tags", JsonArray().apply { paged(found, request.query).forEach(::add) }) }.toString())
    }

    private fun comments(request: Request, data: Data, id: String): Response? {
        if (!data.file("content/comments/$id.json").isFile) return null
        val comments = data.json("content/comments/$id.json").asJsonObject
        return Response.json(JsonObject().apply {
            addProperty("isVisible", true)
            addProperty("hasEnded", comments["hasEnded"]?.asBoolean ?: false)
            addProperty("totalComments", comments.getAsJsonArray("comments").size())
            addProperty("widgetUrl", "http://${request.host}/comments/$id")
        }.toString())
    }

    /** The comments page that the app shows in its web view. */
    private fun commentsPage(data: Data, id: String): Response? {
        if (!data.file("content/comments/$id.json").isFile) return null
        val comments = data.json("content/comments/$id.json").asJsonObject.getAsJsonArray("comments")
        val html = comments.joinToString("", "<!DOCTYPE html><html><body>", "</body></html>") {
            "<p><b>${html(it.asJsonObject.string("name"))}</b><br>${html(it.asJsonObject.string("text"))}</p>"
        }
        return Response(200, html.toByteArray(), contentType("page.html"))
    }

    /**
     * A page of [articles] as teasers, by the query's start and count ([PAGE_SIZE] without a count), with the feed's
     * [ads] (its adMetadata, and its ads after the page's articles that they follow); next is the start of the
     * following page, absent on the last.
     */
    private fun page(articles: List<JsonObject>, query: Map<String, String>, ads: JsonObject? = null): JsonObject {
        val start = query["start"]?.toIntOrNull() ?: 0
        val items = paged(articles, query, PAGE_SIZE)
        val places = ads?.getAsJsonArray("ads")?.map { it.asJsonObject }.orEmpty()
        return JsonObject().apply {
            ads?.get("adMetadata")?.let { add("adMetadata", it) }
            add("laneItems", JsonArray().apply {
                items.forEachIndexed { index, article ->
                    add(laneItem(article))
                    places.filter { it["after"].asInt == start + index + 1 }
                        .forEach { add(JsonObject().apply { addProperty("type", "ad"); add("ad", it["ad"]) }) }
                }
            })
            (start + items.size).takeIf { items.isNotEmpty() && it < articles.size }?.let { addProperty("next", it) }
        }
    }

    /** The part of [list] from the query's start, of its count or else [size]. */
    private fun <T> paged(list: List<T>, query: Map<String, String>, size: Int = list.size): List<T> {
        val start = query["start"]?.toIntOrNull() ?: 0
        return list.drop(start).take(query["count"]?.toIntOrNull() ?: size)
    }

    /** The feed item of an article: its teaser, made of the article's own fields (an absent field stays out). */
    private fun laneItem(article: JsonObject) = JsonObject().apply {
        addProperty("type", "teaser")
        add("teaser", JsonObject().apply {
            addProperty("assetId", article["id"].asString.toLong())
            addProperty("displayDate", article["publishDate"].asLong)
            addProperty("hasVideo", article.present("mainVideo") != null)
            addProperty("theme", "m")
            listOf("mainHeader" to "mainHeader", "ingress" to "ingress", "mainPicture" to "picture", "sectionTitle" to "category",
                "sectionTheme" to "sectionTheme", "storyLogo" to "storyLogo", "paidType" to "paidType", "showPaywall" to "showPaywall")
                .forEach { (from, to) -> article.present(from)?.let { add(to, it) } }
        })
    }

    private fun tags(article: JsonObject): List<JsonObject> =
        article.getAsJsonArray("tags")?.map { it.asJsonObject } ?: emptyList()

    /** The texts a reader reads in an article: its header, ingress and body. */
    private fun texts(article: JsonObject): String =
        (listOfNotNull(article.string("mainHeader"), article.string("ingress")) + bodyTexts(article["splitBody"]))
            .joinToString("\n")

    private fun bodyTexts(element: JsonElement?): List<String> = when {
        element == null -> emptyList()
        element.isJsonArray -> element.asJsonArray.flatMap(::bodyTexts)
        element.isJsonObject -> element.asJsonObject.entrySet().flatMap { (key, value) ->
            if (key in setOf("content", "text", "title") && value.isJsonPrimitive) listOf(value.asString) else bodyTexts(value)
        }
        else -> emptyList()
    }

    private fun words(text: String) = word.findAll(text.lowercase()).map { it.value }.toList()

    private fun html(text: String?) = text.orEmpty().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private fun JsonObject.present(key: String): JsonElement? = get(key)?.takeUnless { it.isJsonNull }

    private fun JsonObject.string(key: String): String? = present(key)?.asString
}
