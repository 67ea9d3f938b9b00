/*
 * Keeps etag strings in SharedPreferences: a single unscoped value through the etag property and
 * one value per feed id. Reads give null when nothing is stored, and setting null removes the key
 * rather than storing it.
 */
package fi.selbenix.editions.internal.model

import android.content.SharedPreferences

private const val KEY_ISSUES_ETAG = "issues_etag"

internal class IssuesEtagStore(private val sharedPreferences: SharedPreferences) {
    var etag: String?
        get() = sharedPreferences.getString(KEY_ISSUES_ETAG, null)
        set(value) {
            if (value == null) {
                sharedPreferences.edit().remove(KEY_ISSUES_ETAG).apply()
            } else {
                sharedPreferences.edit().putString(KEY_ISSUES_ETAG, value).apply()
            }
        }

    fun etagForFeedId(id: String): String? {
        // The id is appended with no separator, giving each feed its own key.
        val feedIdSpecificKey = KEY_ISSUES_ETAG + id
        return sharedPreferences.getString(feedIdSpecificKey, null)
    }

    fun saveEtagForFeedId(id: String, etag: String?) {
        val feedIdSpecificKey = KEY_ISSUES_ETAG + id
        if (etag == null) {
            sharedPreferences.edit().remove(feedIdSpecificKey).apply()
        } else {
            sharedPreferences.edit().putString(feedIdSpecificKey, etag).apply()
        }
    }
}
