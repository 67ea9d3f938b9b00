/*
 * Stores values as JSON strings and reads them back through Moshi, on top of the generic
 * observable storage.
 */
package fi.hs.android.database

import com.fenravo.android.isNonNull
import com.squareup.moshi.Moshi

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.NetworkMonitor
import fi.hs.android.database.storage.Storage

import java.lang.reflect.Type

class MoshiObservableStorage(
    storage: Storage<String>,
    private val moshi: Moshi,
    networkMonitor: NetworkMonitor,
    defaultMissingValue: ((Boolean) -> Unit) -> DbResult.Failure
) : ObservableStorage<String>(
    storage,
    networkMonitor,
    defaultMissingValue
) {
    /**
     * Reads with an adapter for the given runtime type, then makes an unchecked cast to T. If
     * responseType and T disagree, the error shows up only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> toDbEntryType(serialized: String, responseType: Type): T =
        moshi.adapter<Any>(responseType).fromJson(serialized).also { it.isNonNull() } as T

    /**
     * Stores the value as JSON. Like values read from storage, it never counts as expired.
     */
    fun <T : Any> setObject(id: String, value: T, reload: (refresh: Boolean) -> Unit): List<DbResult<T>> =
        set(id, moshi.adapter(value.javaClass).toJson(value), Long.MAX_VALUE, reload)
}
