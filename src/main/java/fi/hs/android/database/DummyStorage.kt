/*
 * A storage that keeps nothing: each get reports null to its callback at once, and set and remove
 * calls are ignored.
 */
package fi.hs.android.database

import fi.hs.android.database.storage.Storage

class DummyStorage<T> : Storage<T> {
    override fun get(id: String, function: (T?) -> Unit) {
        function.invoke(null)
    }

    override fun set(id: String, newItem: T) {
        /* no op */
    }

    override fun remove(id: String) {
        /* no op */
    }

    override fun removeAll() {
        /* no op */
    }

}
