/*
 * Wraps a string-to-string map of device keys as one stored record.
 */
package fi.selbenix.booklibraryui.position

internal data class StoredData(
    val deviceKeys: Map<String, String>,
)
