/*
 * Reads a JSON string field, giving null when it is absent or blank.
 */
package fi.selbenix.common.extensions

import org.json.JSONObject

fun JSONObject.nonEmptyString(key: String): String? =
    optString(key, null)
        ?.takeIf { string -> !string.isNullOrBlank() }
