/*
 * Stand-in for the consent server of the app's consent library (com.lorrefen.gdpr_cmplibrary.GDPRConsentLib, its
 * default server https://cdn.consent.example). The vendors and purposes a user can consent to are those of
 * data/consent/vendors.json:
 *   {"vendors": [{"id": "41", "name": "…"}, …], "purposes": [{"id": "1", "name": "…"}, …]}
 *   GET  /message          no consent message for anyone ({}), so the library gives the user's stored consent
 *   GET  /privacy-manager  a page listing the vendors and purposes, whose Accept all, Reject all and close buttons
 *                          call the page's JSReceiver.onAction with the library's action codes
 *   POST /consent/<action> the user's consent for Accept all (every vendor and purpose) or Reject all (none), as
 *                          {"uuid": …, "userConsent": …} in the form GDPRUserConsent reads; the uuid is the one sent,
 *                          or a new one for a user without
 *   POST /metrics          takes the library's error reports; the access log keeps them
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID

object Consent : Service {

    /** The library's action codes (ActionTypes) the privacy manager's buttons send. */
    private const val ACCEPT_ALL = 11
    private const val REJECT_ALL = 13
    private const val PM_DISMISS = 2

    override val hosts = listOf("cdn.consent.example")

    override fun answer(request: Request, data: Data): Response? = when {
        request.path == "/message" -> Response.json("{}")
        request.path == "/privacy-manager" -> Response(200, page(data).toByteArray(), contentType("page.html"))
        request.path.startsWith("/consent/") && request.method == "POST" ->
            consent(request.path.removePrefix("/consent/").toIntOrNull(), request, data)
        request.path == "/metrics" && request.method == "POST" -> Response.status(200)
        else -> null
    }

    private fun ids(data: Data, list: String): List<String> =
        data.json("consent/vendors.json").asJsonObject[list].asJsonArray.map { it.asJsonObject["id"].asString }

    private fun consent(action: Int?, request: Request, data: Data): Response {
        val accepted = when (action) {
            ACCEPT_ALL -> true
            REJECT_ALL -> false
            else -> return Response.status(400)
        }
        val vendors = ids(data, "vendors")
        val purposes = ids(data, "purposes")
        fun array(values: List<String>) = JsonArray().apply { values.forEach(::add) }
        val given = if (accepted) vendors else emptyList()
        val userConsent = JsonObject().apply {
            add("acceptedVendors", array(given))
            add("acceptedCategories", array(if (accepted) purposes else emptyList()))
            add("legIntCategories", array(emptyList()))
            add("specialFeatures", array(emptyList()))
            add("consentStatus", JsonObject().apply {
                add("consentedVendors", array(given))
                add("rejectedVendors", array(vendors - given.toSet()))
                add("consentedPurposes", array(if (accepted) purposes else emptyList()))
            })
        }
        val sent = JsonParser.parseString(String(request.body)).asJsonObject["consentUUID"]
        val uuid = sent?.takeUnless { it.isJsonNull }?.asString ?: UUID.randomUUID().toString()
        return Response.json(JsonObject().apply {
            addProperty("uuid", uuid)
            add("userConsent", userConsent)
        }.toString())
    }

    private fun page(data: Data): String {
        val choices = data.json("consent/vendors.json").asJsonObject
        fun items(list: String) = choices[list].asJsonArray.joinToString("") { "<li>${it.asJsonObject["name"].asString}</li>" }
        fun button(text: String, code: Int) =
            "<button onclick=\"JSReceiver.onAction($code, null, true)\">$text</button>"
        return """<!DOCTYPE html>
            |<html><head><meta charset="utf-8"><title>Privacy choices</title></head><body>
            |<h1>Privacy choices</h1>
            |<h2>Purposes</h2><ul>${items("purposes")}</ul>
            |<h2>Vendors</h2><ul>${items("vendors")}</ul>
            |${button("Accept all", ACCEPT_ALL)} ${button("Reject all", REJECT_ALL)} ${button("Close", PM_DISMISS)}
            |</body></html>
            |""".trimMargin()
    }
}
