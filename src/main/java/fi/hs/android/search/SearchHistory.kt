/*
 * Keeps recent search queries as a JSON string in the SEARCH_HISTORY preference and exposes them
 * as an observable list. Reads and writes of value go through that observable, so observers see
 * each add.
 */
package fi.hs.android.search

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory
import info.ljungqvist.yaol.MutableObservable

class SearchHistory(
    context: Context
) {
    val history: MutableObservable<List<String>>

    init {
        val preferenceFactory = context.createObservablePreferenceFactory("SearchHistory")
        val adapter: JsonAdapter<List<String>> = Moshi.Builder().build()
            .adapter(Types.newParameterizedType(List::class.java, String::class.java))
        // The parser decodes on read and the serializer encodes on write; the empty writer yields
        // the JSON of an empty list.
        history = preferenceFactory
            .stringPreference("SEARCH_HISTORY", SearchHistoryEmptyWriter(adapter))
            .twoWayMap(SearchHistoryParser(adapter), SearchHistorySerializer(adapter))
    }

    var value: List<String> by history

    /**
     * Puts the query first; an earlier copy of the same query is dropped.
     */
    fun add(query: String) {
        // Example: [b, a, c] plus a gives [a, b, c], while a new query d gives [d, b, a, c].
        value = listOf(query) + value.filter { it != query }
    }
}
