/*
 * Holds a note's description and message with an optional severity level.
 */
package fi.pridarel.core.dealer2.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Note(
    val description: String,
    val message: String,
    val severity: Severity?,
) {
    /**
     * Gson maps the lowercase names info, warning and error onto these constants, in both
     * directions.
     */
    @Keep
    enum class Severity {
        @SerializedName("info")
        INFO,

        @SerializedName("warning")
        WARNING,

        @SerializedName("error")
        ERROR,
    }
}
