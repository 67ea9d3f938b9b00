/*
 * Holds the license, certificate, session and media-locator values read from a JSON object, plus a
 * sentinel that stands for a missing token. parse walks empDrmKey and its cencConfig and
 * widevineConfig children into the eight constructor fields, and isValid tells a parsed token
 * apart from BAD_DRM_TOKEN. Equality and hashing cover all eight fields.
 */
package fi.pridarel.core.gatling.data

import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

class DrmToken(
	private val nid: Int,
	private val playreadyLicenseUrl: String,
	val widevineLicenseUrl: String,
	private val widevineConfigUrl: String,
	private val playSessionId: String,
	private val playToken: String,
	val mediaLocatorUrl: String,
 	private val productId: String
) : Serializable {
	companion object {
		@JvmField
		val BAD_DRM_TOKEN = DrmToken(-1, "", "", "", "", "", "", "")

		@JvmStatic
		fun parse(obj: JSONObject): DrmToken {
			try {
				// Any missing key or wrong value type here throws JSONException, which the catch
				// below turns into an unchecked error.
				val empDrmKey = obj.getJSONObject("empDrmKey")
				val cencConfig = empDrmKey.getJSONObject("cencConfig")
				val widevineConfig = empDrmKey.getJSONObject("widevineConfig")
				return DrmToken(
					obj.getInt("id"),
					cencConfig.getString("com.microsoft.playready"),
					cencConfig.getString("com.widevine.alpha"),
					widevineConfig.getString("certificateUrl"),
					empDrmKey.getString("playSessionId"),
					empDrmKey.getString("playToken"),
					empDrmKey.getString("mediaLocator"),
					empDrmKey.getString("productId")
				)
			} catch (e: JSONException) {
				// Parse failures surface as exceptions, so parse never returns BAD_DRM_TOKEN.
				throw RuntimeException("Could not parse json", e)
			}
		}
	}

	/**
	 * Compares nid alone, so a parsed token whose id is -1 also counts as invalid.
	 */
	fun isValid(): Boolean = nid != BAD_DRM_TOKEN.nid

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is DrmToken) return false
		if (nid != other.nid) return false
		if (playreadyLicenseUrl != other.playreadyLicenseUrl) return false
		if (widevineLicenseUrl != other.widevineLicenseUrl) return false
		if (widevineConfigUrl != other.widevineConfigUrl) return false
		if (playSessionId != other.playSessionId) return false
		if (playToken != other.playToken) return false
		if (mediaLocatorUrl != other.mediaLocatorUrl) return false
		if (productId != other.productId) return false

		return true
	}

	override fun hashCode(): Int {
		// Combines the same fields that equals compares, multiplying by 31 at each step, so equal
		// tokens hash alike; integer overflow simply wraps.
		var result = nid
		result = 31 * result + playreadyLicenseUrl.hashCode()
		result = 31 * result + widevineLicenseUrl.hashCode()
		result = 31 * result + widevineConfigUrl.hashCode()
		result = 31 * result + playSessionId.hashCode()
		result = 31 * result + playToken.hashCode()
		result = 31 * result + mediaLocatorUrl.hashCode()
		result = 31 * result + productId.hashCode()
		return result
	}

	override fun toString(): String {
		return "DrmToken(nid=$nid, playreadyLicenseUrl=$playreadyLicenseUrl, widevineLicenseUrl=$widevineLicenseUrl, widevineConfigUrl=$widevineConfigUrl, playSessionId=$playSessionId, playToken=$playToken, mediaLocatorUrl=$mediaLocatorUrl, productId=$productId)"
	}
}
