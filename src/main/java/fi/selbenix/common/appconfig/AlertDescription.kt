/*
 * Describes a server-supplied alert read by Gson through its serialized names: a title, buttons
 * that may carry an action URL, an optional identifier, maximum version and modification date, and
 * a nag type kept as raw text. The nagType property turns that text into an enum each time it is
 * read.
 */
package fi.selbenix.common.appconfig

import com.google.gson.annotations.SerializedName

import fi.selbenix.common.Log

import java.net.URL
import java.util.Date

data class AlertDescription(
    @SerializedName("title") val title: String,
    @SerializedName("buttons") val buttons: List<Button>,

    @SerializedName("identifier") val identifier: String?,
    @SerializedName("max_version") val maxVersion: Int?,
    @SerializedName("nag_type") private val _nagType: String,
    @SerializedName("modified") val modified: Date?) {
    data class Button(
        @SerializedName("title") val title: String,
        @SerializedName("actionURL") val actionUrl: URL?
    )

    /**
     * Parsed again on every access, and it never throws: unknown text logs a warning and becomes
     * ONCE.
     */
    val nagType: NagType
        get() {
            return NagType.fromString(_nagType)
        }


    enum class NagType {
        ALWAYS,
        ALWAYS_QUIT,
        ONCE;
        companion object {
            fun fromString(string: String) : NagType {
                // Matching is exact, so "always_quit" gives ALWAYS_QUIT but "Always" falls through
                // to ONCE.
                return when(string) {
                    "once" -> ONCE
                    "always" -> ALWAYS
                    "always_quit" -> ALWAYS_QUIT
                    else -> {
                        Log.warn { "unknown nag type: $string" }
                        ONCE
                    }
                }
            }
        }
    }
}
