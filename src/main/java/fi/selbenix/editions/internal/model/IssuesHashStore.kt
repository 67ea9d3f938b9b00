/*
 * Stores one issues hash per feed id in SharedPreferences, keyed by a fixed prefix plus the id;
 * reading gives null when absent and saving null deletes the entry.
 */
package fi.selbenix.editions.internal.model

import android.content.SharedPreferences

internal class IssuesHashStore(private val sharedPreferences: SharedPreferences) {
    fun issuesHashForFeedId(id: String): String? {
        val feedIdSpecificKey = KEY_ISSUES_HASH + id
        return sharedPreferences.getString(feedIdSpecificKey, null)
    }

    fun saveIssuesHashForFeedId(id: String, etag: String?) {
        val feedIdSpecificKey = KEY_ISSUES_HASH + id
        if (etag == null) {
            sharedPreferences.edit().remove(feedIdSpecificKey).apply()
        } else {
            sharedPreferences.edit().putString(feedIdSpecificKey, etag).apply()
        }
    }

    private companion object {
        /**
         * Changing this prefix leaves hashes already saved under it unreadable.
         */
        const val KEY_ISSUES_HASH = "fi.selbenix.maggio.library.UserProfile.KEY_ISSUES_HASH"
    }
}
