/*
 * Wraps a raw JWT string and answers role and entitlement questions by decoding it again on every
 * call, with nothing cached. Every decoding member catches any exception and falls back to false,
 * an empty string or an empty list, so a malformed token has no rights instead of throwing.
 * Equality depends on the token string alone.
 */
package fi.pridarel.core.ovpauth

import androidx.annotation.Keep
import com.auth0.android.jwt.JWT
import com.google.gson.JsonObject

/**
 * JWT used for OVP authentication
 */
@Keep
open class OVPAuthToken constructor(val token: String) {

    /** Is the token valid (using a 60 second grace period) */
    open fun isValid(): Boolean {
        return try {
            // The constructor throws on a malformed token, and the catch turns that into false.
            val jwt = JWT(token)
            !jwt.isExpired(60) // One minute grace period
        } catch (e: Exception) {
            false
        }
    }

    fun isNotEmpty() = token.isNotBlank()
    /**
     * Blank means a whitespace-only token also counts as empty, the exact opposite of isNotEmpty.
     */
    fun isEmpty() = token.isBlank()

    fun hasSubscriptionRights(): Boolean {
        return try {
            val jwt = JWT(token)
            val role = jwt.getClaim("role").asString()
            // A null or unknown role falls to else, so only these two roles give true.
            when (role) {
                "Subscribed_User" -> true
                "Subscribed_Avod_User" -> true
                else -> false
            }
        } catch (e: Exception) {
            false
        }
    }

    open fun showUserNoAds(): Boolean {
        return try {
            // This check is narrower than hasSubscriptionRights, so "Subscribed_Avod_User" gives
            // false here.
            JWT(token).getClaim("role").asString() == "Subscribed_User"
        } catch (e: Exception) {
            false
        }
    }

    fun hasSuplaPlusRights(): Boolean {
        return try {
            JWT(token).getClaim("role").asString() == "Subscribed_User"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Convenience for the "Bearer " + token format
     */
    fun asBearerToken(): String {
        return "Bearer $token"
    }

    /**
     * It matches the token-only hashCode, so equal tokens stay equal in sets and maps.
     */
    override fun equals(other: Any?): Boolean = other is OVPAuthToken && token == other.token

    override fun hashCode(): Int = token.hashCode()

    val entitlements: List<String>
        get() = try {
            val jwt = JWT(token)
            // Entries without "product" are dropped, so [{product: a}, {trialing: true}] yields
            // [a].
            jwt.getClaim("ent").asList(JsonObject::class.java)
                .mapNotNull { it.get("product")?.asString }
        } catch (e: Exception) {
            emptyList()
        }

    val userRole: String
        get() = if (isEmpty()) "Non_Logged_In_User" else try {
            val jwt = JWT(token)
            val role = jwt.getClaim("role").asString()
            role ?: ""
        } catch (e: Exception) {
            ""
        }

    val fenravoAdID: String
        get() = try {
            val jwt = JWT(token)
            val role = jwt.getClaim("adId").asString()
            role ?: ""
        } catch (e: Exception) {
            ""
        }

    fun hasSuplaLoisto(): Boolean {
        return entitlements.contains("suplaloisto")
    }

    fun isTrialingSuplaPlus(): Boolean {
        return try {
            val jwt = JWT(token)
            val plusOffer = jwt.getClaim("ent")
                .asList(JsonObject::class.java)
                .find {
                    it.get("product")?.asString == "suplaplus"
                }

            // Comparing with true turns a missing entry or field into false.
            plusOffer?.get("trialing")?.asBoolean == true
        } catch (e: Exception) {
            false
        }
    }

    companion object
}
