/*
 * Autocomplete response holding tag strings, with an empty list as the default.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchAutocompleteSuggestions(
    val tags: List<String> = emptyList()
)
