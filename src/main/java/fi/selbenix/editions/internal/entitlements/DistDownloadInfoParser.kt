package fi.selbenix.editions.internal.entitlements

import fi.selbenix.common.Log
import org.json.JSONException
import org.json.JSONObject
import java.net.URL

/**
 * Parses the download info response: {"archive_url", "metadata_url", "variant", "metadata_version",
 * "archive_version", "iv", "key", "data_iv"}, or {"error": "invalid_entitlement"}.
 */
internal object DistDownloadInfoParser {
    enum class Result {
        OK,
        PARSING_FAILED,
        INVALID_ENTITLEMENT;

        private val downloadInfos = ThreadLocal<DistDownloadInfo?>()

        /** Set on OK by the last parse on the calling thread, so it is read there right after parse returns. */
        var downloadInfo: DistDownloadInfo?
            get() = downloadInfos.get()
            set(value) = downloadInfos.set(value)
    }

    fun parse(response: String): Result =
        try {
            val json = JSONObject(response)
            if (json.optString("error") == "invalid_entitlement") {
                Result.INVALID_ENTITLEMENT
            } else {
                Result.OK.also {
                    it.downloadInfo = DistDownloadInfo(
                        URL(json.getString("archive_url")),
                        URL(json.getString("metadata_url")),
                        json.optString("variant").takeIf { v -> v.isNotEmpty() },
                        json.getInt("metadata_version"),
                        json.getInt("archive_version"),
                        json.optString("iv").takeIf { v -> v.isNotEmpty() },
                        json.getString("key"),
                        json.optString("data_iv").takeIf { v -> v.isNotEmpty() },
                    )
                }
            }
        } catch (e: JSONException) {
            Log.warn(e)
            Result.PARSING_FAILED
        } catch (e: java.net.MalformedURLException) {
            Log.warn(e)
            Result.PARSING_FAILED
        }
}
