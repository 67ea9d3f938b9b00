/*
 * Keeps one observable DbResult per id and target Type on top of a Storage, fed from stored data
 * when first requested and from set afterwards. The observables map goes from id to Type to
 * holder, and each holder keeps its observable only through a WeakReference. Once the observable
 * is collected, the holder's reads and writes do nothing, and the next getObservable builds a
 * fresh one. Lookups take the outer map's lock and then the inner map's lock, always in that
 * order. A network monitor subscription reloads NetworkError entries when the connection returns.
 */
package fi.hs.android.database

import com.fenravo.android.throwIfDebug
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.NetworkMonitor
import fi.hs.android.database.storage.Storage
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.mutableObservable
import java.lang.ref.WeakReference
import java.lang.reflect.Type

open class ObservableStorage<STORAGE_TYPE>(
    val storage: Storage<STORAGE_TYPE>,
    monitor: NetworkMonitor,
    val defaultMissingValue: ((refresh: Boolean) -> Unit) -> DbResult.Failure,
) {
    /**
     * Binds one target Type to its converter and its weakly held observable.
     */
    class ObservableHolder<STORAGE_TYPE, T>(
        val type: Type,
        observable: MutableObservable<DbResult<T>>,
        val toDbEntryType: (STORAGE_TYPE, Type) -> T,
    ) {
        /**
         * Epoch milliseconds, compared with System.currentTimeMillis by
         * ObservableStorageHasExpired; it is 0 until a value is set and reset to 0 on failure.
         */
        var expiresAt: Long = 0
        val reference: WeakReference<MutableObservable<DbResult<T>>> = WeakReference(observable)

        val result: DbResult<T>?
            get() = reference.get()?.value

        fun setFailure(failure: DbResult.Failure) {
            reference.get()?.value = failure
            expiresAt = 0
        }

        @Suppress("UNCHECKED_CAST")
        fun setValue(newValue: DbResult<*>, expiresAt: Long) {
            reference.get()?.value = newValue as DbResult<T>
            this.expiresAt = expiresAt
        }
    }

    /**
     * The outer lock is held only for the lookup and the inner map's lock for the whole block; an
     * id that was never registered yields null.
     */
    fun <R> synchronizedObservableHolders(id: String, block: (Map<Type, ObservableHolder<STORAGE_TYPE, *>>) -> R): R? {
        val typeToObservableHolderMap = synchronized(observables) { observables[id] }
        return if (typeToObservableHolderMap == null) {
            null
        } else {
            synchronized(typeToObservableHolderMap) {
                block(typeToObservableHolderMap)
            }
        }
    }

    /**
     * Null when nothing is registered for the id.
     */
    fun hasExpired(id: String): Boolean? = synchronizedObservableHolders(id, ObservableStorageHasExpired(id))

    fun setFailure(id: String, failure: DbResult.Failure) {
        synchronizedObservableHolders(id, ObservableStorageSetFailure(failure))
    }

    /**
     * Any Exception from the converter is logged and handed to throwIfDebug, with a ParseError
     * carrying the same reload as the fallback value.
     */
    private fun getResult(
        id: String,
        o: STORAGE_TYPE,
        holder: ObservableHolder<STORAGE_TYPE, *>,
        reload: (refresh: Boolean) -> Unit,
    ): DbResult<*> {
        return try {
            DbResult.Success(
                holder.toDbEntryType(o, holder.type),
                reload = reload
            )
        } catch (e: Exception) {
            logger.debug { "Could not deserialize ${holder.type}" }
            ObservableStorageParsingException(id, e).throwIfDebug {
                DbResult.Failure.ParseError(reload = reload)
            }
        }
    }

    /**
     * Erased generic cast: nothing is checked here, so a type mismatch can only surface where the
     * value is later used; subclasses override this to convert into the requested type.
     */
    open fun <T> toDbEntryType(o: STORAGE_TYPE, type: Type): T {
        @Suppress("UNCHECKED_CAST")
        return o as T
    }

    class ObservableStorageParsingException(
        private val id: String,
        e: Throwable
    ) : RuntimeException(e) {
        /**
         * Appends the id to the cause's message, so a failure for id "42" ends in " (42)".
         */
        override val message: String
            get() = "${super.message} ($id)"
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> set(
        id: String,
        data: STORAGE_TYPE,
        expiresAt: Long,
        reload: (refresh: Boolean) -> Unit
    ): List<DbResult<T>> {
        return synchronizedObservableHolders(id) {
            buildList(it.size) {
                it.values.forEach { holder ->
                    val result = getResult(id, data, holder, reload)
                    val now = System.currentTimeMillis()
                    logger.debug { "setting $id to ${result.javaClass.simpleName} expiresAt: $expiresAt expiresIn: ${expiresAt - now}" }
                    holder.setValue(result, expiresAt)
                    if (result is DbResult.Success) {
                        // The raw data is persisted only when a conversion succeeded, so
                        // unparseable data is not stored.
                        storage.set(id, data)
                    }
                    add(result as DbResult<T>)
                }
            }
        } ?: emptyList()
    }

    /**
     * Only the outer lock guards this map's structure, and each inner map is guarded by its own
     * lock.
     */
    val observables = mutableMapOf<
            String,
            MutableMap<
                    Type,
                    ObservableHolder<
                            STORAGE_TYPE,
                            *>>>()

    // Once the network is back, reload every entry that failed with a network error
    private val sub: Subscription = monitor.internetAvailableObservable.onChange { available ->
        if (available) {
            synchronized(observables) {
                observables.flatMap { (_, typeMap) ->
                    typeMap.mapNotNull { (_, holder) ->
                        holder.reference.get()?.value as? DbResult.Failure.NetworkError
                    }
                }.forEach {
                    // The reload callbacks run while the outer lock is held.
                    it.reload(false)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getObservable(
        id: String,
        type: Type,
        reload: (refresh: Boolean) -> Unit
    ): Observable<DbResult<T>> {
        synchronized(observables) {
            val observableHolder = observables[id]?.get(type)
            // The returned observable is the only strong reference, so callers must keep it for
            // updates to reach them.
            val existingObservable = observableHolder?.reference?.get() as Observable<DbResult<T>>?
            return existingObservable ?: DbResult.Failure.NotReady.let {
                val observable = mutableObservable<DbResult<T>>(it)
                ObservableHolder<STORAGE_TYPE, T>(
                    type = type,
                    observable = observable,
                    toDbEntryType = ::toDbEntryType
                ).let { holder ->
                    val filename = id
                    val holdersForId = observables.getOrPut(filename) {
                        mutableMapOf()
                    }
                    synchronized(holdersForId) { holdersForId[type] = holder }
                    // Load from storage unless a successful value is already present
                    synchronizedObservableHolders(filename) { typeMap ->
                        typeMap[type]?.result?.takeIf {
                            it !is DbResult.Success
                        }?.let {
                            storage.get(filename) { o ->
                                if (o == null) {
                                    // When nothing is stored, the failure comes from
                                    // defaultMissingValue, which receives the caller's reload.
                                    holder.setFailure(defaultMissingValue(reload))
                                } else {
                                    val parseResult = getResult(id, o, holder, reload)
                                    // Values loaded from storage get Long.MAX_VALUE, so they never
                                    // expire by time.
                                    holder.setValue(parseResult, Long.MAX_VALUE)
                                }
                            }
                        }
                    }
                }
                observable
            }
        }
    }
}

// Flattens the nested id -> (type -> holder) map, keeping only the non-null results of the transform
private fun <T> Map<String, Map<Type, ObservableStorage.ObservableHolder<*, *>>>.mapNotNull(
    transform: (String, Type, ObservableStorage.ObservableHolder<*, *>) -> T?
): List<T> = flatMap { (key, holders) ->
    holders.mapNotNull { (type, holder) -> transform(key, type, holder) }
}
