/*
 * Encodes the history list as JSON through the Moshi adapter; the key argument is ignored.
 */
package fi.hs.android.search

import com.squareup.moshi.JsonAdapter

class SearchHistorySerializer(
    private val adapter: JsonAdapter<List<String>>
) : (String, List<String>) -> String {

    override fun invoke(key: String, list: List<String>): String = adapter.toJson(list)
}
