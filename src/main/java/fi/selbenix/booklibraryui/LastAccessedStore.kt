/*
 * Records when each book was last accessed, keyed by the GUID's string form, as epoch milliseconds
 * in private shared preferences.
 */
package fi.selbenix.booklibraryui

import android.content.Context
import android.content.SharedPreferences
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import java.util.Date

class LastAccessedStore(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences(
        "fi.selbenix.booklibraryui.LastAccessedStore",
        Context.MODE_PRIVATE
    )

    fun lastAccessDate(guid: Guid): Date? {
        // -1 marks a GUID with no stored value, and any negative value is treated as absent,
        // giving null.
        val timeInMillis = preferences.getLong(guid.toString(), -1)
        return if (timeInMillis >= 0L) Date(timeInMillis) else null
    }

    fun setLastAccessDate(guid: Guid) {
        val now = Date()
        Log.debug { "Setting last access date for '$guid' to '$now'" }
        // Overwrites any earlier time, and apply() writes asynchronously.
        preferences.edit().putLong(guid.toString(), now.time).apply()
    }
}
