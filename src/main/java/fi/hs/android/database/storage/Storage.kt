package fi.hs.android.database.storage

/**
 * Persistent entries by id. [get] answers through its callback, with null for a missing entry.
 */
interface Storage<T> {

    fun get(id: String, function: (T?) -> Unit)

    fun set(id: String, data: T)

    fun remove(id: String)

    fun removeAll()
}
