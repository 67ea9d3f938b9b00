/*
 * Ignores the preferences it is given and always returns the JSON of an empty list, "[]".
 */
package fi.hs.android.search

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter

class SearchHistoryEmptyWriter(
    private val adapter: JsonAdapter<List<String>>
) : (SharedPreferences) -> (String) {

    override fun invoke(sharedPreferences: SharedPreferences): String = adapter.toJson(emptyList())
}
