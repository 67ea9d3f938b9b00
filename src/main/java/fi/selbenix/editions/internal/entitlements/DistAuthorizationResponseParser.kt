/*
 * Reads the response with org.json: missing booleans default to false and missing objects or
 * strings to null. Only JSONException becomes a logged warning and a null result. The Gson mapping
 * of "alert" and the "product_access" conversion run inside the same try.
 */
package fi.selbenix.editions.internal.entitlements

import com.google.gson.Gson
import fi.selbenix.common.DateFormatProvider
import fi.selbenix.common.Log
import fi.selbenix.editions.internal.model.AlertConfiguration
import fi.selbenix.editions.internal.model.ProductAccessInformation
import org.json.JSONException
import org.json.JSONObject

/**
 * Parses the authorization response: {"authenticated", "login_credentials_authorized",
 * "authorization": {"blob", "expires", "entitlements"}, "token", "maggio_bearer_token",
 * "user_display_name", "alert", "product_access", "analytics_attributes"}. Returns null for text
 * that is not such an object. Without "authorization" the user is entitled to nothing.
 */
internal object DistAuthorizationResponseParser {
    /**
     * An absent key or an empty string both give null, so "token": "" is treated as no token.
     */
    private fun JSONObject.string(key: String): String? = optString(key).takeIf { has(key) && it.isNotEmpty() }

    fun parseResponse(response: String): DistAuthorizationResponse? {
        return try {
            val json = JSONObject(response)
            // When "authorization" is present but its entitlements are missing or unparsed,
            // access(null, null) is used. A missing "expires" leaves the expiry null, which
            // DistAuthorization treats as never expiring.
            val authorization = json.optJSONObject("authorization")?.let {
                DistAuthorization(
                    it.string("blob"),
                    DistEntitlementsParser.parseEntitlements(it.optJSONObject("entitlements"))
                        ?: IssueAccessEntitlements.access(null, null),
                    it.string("expires")?.let { date -> DateFormatProvider.parseWithTimeZone(date) },
                )
            }
            // A missing "authenticated" or "login_credentials_authorized" reads as false.
            DistAuthorizationResponse(
                json.optBoolean("authenticated"),
                json.optBoolean("login_credentials_authorized"),
                authorization,
                json.string("token"),
                json.string("maggio_bearer_token"),
                json.string("user_display_name"),
                json.optJSONObject("alert")?.let { Gson().fromJson(it.toString(), AlertConfiguration::class.java) },
                json.optJSONObject("product_access")?.let { ProductAccessInformation(it.toString()) },
                json.optJSONObject("analytics_attributes"),
            )
        } catch (e: JSONException) {
            Log.warn(e)
            null
        }
    }
}
