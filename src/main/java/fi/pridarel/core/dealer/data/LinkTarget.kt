/*
 * Holds a link's request details, keeping the body as a raw Gson JSON tree of any shape.
 */
package fi.pridarel.core.dealer.data

import androidx.annotation.Keep
import com.google.gson.JsonElement
import java.io.Serializable

@Keep
data class LinkTarget(
    val url: String,
    val action: String,
    val method: String,
    val body: JsonElement
) : Serializable
