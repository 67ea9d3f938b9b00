/*
 * Stand-in for the app's sign-in service (the `safe` paths under backend_safe_base_path on the backend_boa_*
 * address: endpoint_safe_*) and for the paths of the content server that answer for a signed-in user
 * (endpoint_boa_* marked boa+authenticated). A plain stand-in: the users are the files data/users/<name>.json,
 *   {"password": "...", "profile": {<the user profile as the app reads it from its session token: userName,
 *    odcValue, entitlements, subscribedFeatures, subscriptionDetails, articlePermissions>},
 *    "tags": [<ids of the followed tags>], "saved": [<ids of the saved articles>], "favouriteBooks": [<book ids>],
 *    "weeklyBook": {"bookId": ..., "expires": ...}}
 * The sign-in page's form takes the user name and password and lands on the success address with a refresh token;
 * the registration page's form adds a user of a new name and password (an empty profile, for the run), landing so too;
 * the session path turns that token into a session token (a JWT holding the profile), which the app sends in the
 * SNDP-Authorization header; log-out ends the session; a session also gets the book library's token (richie/token), a
 * JWT carrying the user's active entitlements, by which the e-paper service (Papers.kt) grants paid issues.
 * What a user changes is kept for the run only.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object SignIn : Service {

    override val hosts = listOf("localhost:8080")

    private const val SESSION_SECONDS = 3600

    private class Session(val user: String, val refreshToken: String, val expires: Long)

    /** The user (the name of its data file) of each refresh token given out. */
    private val refreshTokens = ConcurrentHashMap<String, String>()
    private val sessions = ConcurrentHashMap<String, Session>()
    /** The users' data as this run has changed it, and the users registered in this run ("registered/<user name>"). */
    private val users = ConcurrentHashMap<String, JsonObject>()
    private val key = SecretKeySpec(UUID.randomUUID().toString().toByteArray(), "HmacSHA256")

    override fun answer(request: Request, data: Data): Response? = when (request.path) {
        "/safe/login" -> html(loginPage(""))
        "/safe/kirjaudu" -> signIn(request, data)
        "/safe/login-success" -> html("<p>Olet kirjautunut sisään.</p>")
        "/safe/session" -> request.headers["x-sndp-refresh"]
            ?.let { token -> refreshTokens[token]?.let { user -> Response.json(sessionAnswer(user, token, data)) } }
            ?: Response.status(400)
        "/safe/logout" -> request.headers["x-sndp-refresh"]?.let { token ->
            refreshTokens.remove(token)
            sessions.values.removeIf { it.refreshToken == token }
            Response.status(200)
        } ?: Response.status(400)
        // The signed-in reader's token for the book library's protected files and the e-paper downloads
        // (endpoint_safe_richie): a JWT holding the user's active entitlements, which the e-paper service reads.
        "/safe/richie/token" -> session(request)?.let { user -> Response.json(JsonObject().apply {
            addProperty("richieToken", signed(JsonObject().apply {
                addProperty("exp", System.currentTimeMillis() / 1000 + SESSION_SECONDS)
                add("entitlements", JsonArray().apply {
                    user(user, data)["profile"].asJsonObject["entitlements"].asJsonArray.map { it.asJsonObject }
                        .filter { it["value"].asString == "active" }.forEach { add(it["key"]) }
                })
            }))
            addProperty("tokenDuration", SESSION_SECONDS)
        }.toString()) } ?: Response.status(401)
        "/safe/register" -> if (request.method == "POST") register(request, data) else html(registerPage(""))
        "/safe/paywall" -> loginLinkPage(request, "Tämä juttu on tilaajille.")
        "/safe/fue" -> loginLinkPage(request, "Tervetuloa lukijaksi.")
        "/safe/subscribe" -> loginLinkPage(request, "Tilaajana luet kaikki jutut.")
        "/safe/softpaywall" -> loginLinkPage(request, "Kirjaudu sisään, niin voit lukea lisää.")
        "/user/tags/suggested" -> suggestedTags(request, data)
        else -> if (request.path.startsWith("/user/") || request.path.startsWith("/library/") || request.path == "/saved") {
            session(request)?.let { user -> userAnswer(request, user(user, data), data) } ?: Response.status(401)
        } else {
            null
        }
    }

    private fun loginPage(message: String) = userForm("/safe/kirjaudu", message, "Kirjaudu")

    /** A form of a user name and password, sent to [action]. */
    private fun userForm(action: String, message: String, button: String) =
        "<form method=\"post\" action=\"$action\">$message" +
        "<p><label>Käyttäjätunnus <input name=\"username\"></label></p>" +
        "<p><label>Salasana <input name=\"password\" type=\"password\"></label></p>" +
        "<p><button type=\"submit\">$button</button></p></form>"

    /** A page of [text] with a link to its `login` address. */
    private fun loginLinkPage(request: Request, text: String) = html("<p>$text</p>" +
        "<p><a href=\"${escape(request.query["login"] ?: "/safe/login")}\">Kirjaudu sisään</a></p>")

    private fun registerPage(message: String) = userForm("/safe/register", message, "Luo tunnus")

    /** The form of the registration page: a new user name and a password add the user, who is then signed in. */
    private fun register(request: Request, data: Data): Response {
        val userName = request.form["username"].orEmpty()
        val password = request.form["password"].orEmpty()
        val message = when {
            userName.isEmpty() || password.isEmpty() -> "Anna käyttäjätunnus ja salasana."
            userNames(data).any { user(it, data)["profile"].asJsonObject["userName"]?.asString == userName } ->
                "Käyttäjätunnus on jo käytössä."
            else -> null
        }
        if (message != null) return html(registerPage("<p>$message</p>"), 400)
        users["registered/$userName"] = JsonParser.parseString("""{"profile": {"odcValue": "OPTIN", "entitlements": [],
            "subscribedFeatures": {}, "subscriptionDetails": {"legacyAdSubscriptionInfo": 0}, "articlePermissions": {}},
            "tags": [], "saved": [], "favouriteBooks": [], "weeklyBook": {"bookId": null, "expires": null}}""").asJsonObject.apply {
            addProperty("password", password)
            this["profile"].asJsonObject.addProperty("userName", userName)
        }
        return signIn(request, data)
    }

    /** The users of the data's files and those registered in this run. */
    private fun userNames(data: Data) = (data.files("users").map { it.nameWithoutExtension } + users.keys).distinct()

    /** The form of the sign-in page: a known user and password land on the success address with a refresh token. */
    private fun signIn(request: Request, data: Data): Response {
        val form = request.form
        val user = userNames(data).firstOrNull {
            val file = user(it, data)
            file["profile"].asJsonObject["userName"]?.asString == form["username"] && file["password"].asString == form["password"]
        } ?: return html(loginPage("<p>Väärä käyttäjätunnus tai salasana.</p>"), 401)
        val refreshToken = UUID.randomUUID().toString()
        refreshTokens[refreshToken] = user
        return Response(302, headers = mapOf("Location" to "http://${request.host}/safe/login-success?token=$refreshToken"))
    }

    private fun sessionAnswer(user: String, refreshToken: String, data: Data): String {
        val expires = System.currentTimeMillis() / 1000 + SESSION_SECONDS
        val payload = JsonObject().apply {
            addProperty("exp", expires)
            addProperty("duration", SESSION_SECONDS)
            add("userProfile", user(user, data)["profile"])
        }
        val token = signed(payload)
        sessions[token] = Session(user, refreshToken, expires)
        return JsonObject().apply {
            addProperty("refreshToken", refreshToken)
            addProperty("sessionToken", token)
        }.toString()
    }

    /** A JWT of [payload], signed with this run's key. */
    private fun signed(payload: JsonObject): String {
        val unsigned = listOf("""{"alg":"HS256","typ":"JWT"}""", payload.toString()).joinToString(".") { base64(it.toByteArray()) }
        return "$unsigned.${signature(unsigned)}"
    }

    private fun signature(unsigned: String) = base64(Mac.getInstance("HmacSHA256").apply { init(key) }.doFinal(unsigned.toByteArray()))

    /** The entitlements that a live token of richie/token carries; none for a token this run did not sign. */
    fun entitlements(token: String): List<String> {
        val unsigned = token.substringBeforeLast('.')
        if (token.substringAfterLast('.') != signature(unsigned)) return emptyList()
        val claims = JsonParser.parseString(String(Base64.getUrlDecoder().decode(unsigned.substringAfter('.')))).asJsonObject
        if (claims["exp"].asLong <= System.currentTimeMillis() / 1000) return emptyList()
        return claims["entitlements"]?.asJsonArray?.map { it.asString }.orEmpty()
    }

    /** The user of the request's session token, if the session is live. */
    private fun session(request: Request): String? = request.headers["sndp-authorization"]?.let(sessions::get)
        ?.takeIf { it.expires > System.currentTimeMillis() / 1000 }?.user

    private fun user(name: String, data: Data): JsonObject = users.computeIfAbsent(name) {
        data.json("users/$name.json").asJsonObject
    }

    /** The answers of the content server's paths for a signed-in user. */
    private fun userAnswer(request: Request, user: JsonObject, data: Data): Response? = synchronized(user) {
        val path = request.path.split('/').drop(1)
        when {
            request.path == "/user/tags" -> Response.json(JsonObject().apply {
                val followed = user["tags"].asJsonArray.map { it.asString }
                add("usertags", JsonArray().apply { tags(data).filter { it["id"].asString in followed }.forEach(::add) })
            }.toString())
            request.path == "/saved" -> Content.articlesFeed(request, data, user["saved"].asJsonArray.map { it.asString })
            request.path == "/library/favourites" -> Response.json(JsonObject().apply {
                add("books", JsonArray().apply { user["favouriteBooks"].asJsonArray.toList().take(count(request)).forEach(::add) })
            }.toString())
            path.size == 3 && path[1] == "favourites" && request.method in listOf("POST", "DELETE") -> {
                val books = user["favouriteBooks"].asJsonArray
                books.remove(JsonPrimitive(path[2]))
                if (request.method == "POST") books.add(path[2])
                Response.status(200)
            }
            request.path == "/library/weekly" -> Response.json(user["weeklyBook"].toString())
            path.size == 3 && path[1] == "weekly" && request.method == "POST" -> {
                user["weeklyBook"].asJsonObject.addProperty("bookId", path[2])
                Response.status(200)
            }
            else -> null
        }
    }

    /** The tags of the data's articles that the user of the session, if any, does not follow. */
    private fun suggestedTags(request: Request, data: Data): Response {
        val followed = session(request)?.let { user -> user(user, data)["tags"].asJsonArray.map { it.asString } }.orEmpty()
        return Response.json(JsonObject().apply {
            add("tags", JsonArray().apply {
                tags(data).filter { it["id"].asString !in followed }.take(count(request)).forEach(::add)
            })
        }.toString())
    }

    /** The tags that the data's articles (data/content/articles) name, each once. */
    private fun tags(data: Data): List<JsonObject> = data.files("content/articles")
        .flatMap { file -> data.json("content/articles/${file.name}").asJsonObject["tags"]?.asJsonArray?.toList().orEmpty() }
        .map { it.asJsonObject }
        .distinctBy { it["id"].asString }

    private fun count(request: Request) = request.query["count"]?.toIntOrNull() ?: Int.MAX_VALUE

    private fun html(body: String, status: Int = 200) =
        Response(status, "<!DOCTYPE html><html><body>$body</body></html>".toByteArray(), contentType("page.html"))

    private fun escape(text: String) = text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")

    private fun base64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
}
