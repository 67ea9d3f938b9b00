/*
 * Decodes stored JSON into the history list through the Moshi adapter, then passes the result
 * through isNonNull and casts it.
 */
package fi.hs.android.search

import com.fenravo.android.isNonNull
import com.squareup.moshi.JsonAdapter

class SearchHistoryParser(
    private val adapter: JsonAdapter<List<String>>
) : (String) -> (List<String>) {

    override fun invoke(json: String): List<String> {
        // Malformed JSON makes Moshi's fromJson throw here.
        val history = adapter.fromJson(json)
        @Suppress("UNCHECKED_CAST")
        return history.isNonNull() as List<String>
    }
}
