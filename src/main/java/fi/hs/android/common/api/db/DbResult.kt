/*
 * Models the outcome of a data lookup as either a value or one of several failures, each carrying
 * a reload callback that takes a Boolean. The Observable extensions below map values through
 * dbMap, read the current reload, or unwrap results through toOption into nullable or defaulted
 * values.
 */
package fi.hs.android.common.api.db

import info.ljungqvist.yaol.Observable

sealed class DbResult<out T> {
    abstract fun <U> map(mapping: (T) -> U): DbResult<U>

    abstract val reload: (Boolean) -> Unit

    data class Success<T>(
            val value: T,
            override val reload: (Boolean) -> Unit
    ) : DbResult<T>() {
        /**
         * The mapped Success keeps the same reload, so Success(3, r).map { it * 2 } gives
         * Success(6, r).
         */
        override fun <U> map(mapping: (T) -> U): Success<U> =
                Success(mapping(value), reload)

        // Equality only looks at the value, not at the reload function
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Success<*>
            return value == other.value
        }

        override fun hashCode(): Int = value?.hashCode() ?: 0
    }

    sealed class Failure(override val reload: (Boolean) -> Unit) : DbResult<Nothing>() {
        /**
         * A Failure holds no value, so mapping returns the same instance, now typed as
         * DbResult<U>.
         */
        override fun <U> map(mapping: (Nothing) -> U): DbResult<U> =
                this

        class NetworkError(val message: String, reload: (Boolean) -> Unit) : Failure(reload) {
            override fun toString() = "NetworkError[$message]"
        }
        class ParseError(reload: (Boolean) -> Unit) : Failure(reload)
        class NoDataError(reload: (Boolean) -> Unit) : Failure(reload)
        class NoEntry(reload: (Boolean) -> Unit) : Failure(reload)
        /**
         * NotReady, NoUrl and MissingParameter carry a reload that does nothing.
         */
        object NotReady : Failure({ })
        object NoUrl : Failure({ })
        data class MissingParameter(val parameter: String) : Failure({ })
    }
}

fun <I, O> Observable<out DbResult<out I>>.dbMap(mapping: (I) -> O): Observable<DbResult<O>> =
        map { result -> result.map(mapping) }

val Observable<out DbResult<out Any?>>.reload: (Boolean) -> Unit get() = value.reload

fun <T> Observable<out DbResult<out T>>.observable(): Observable<T?> =
        map { it.toOption() }

/**
 * default is called for each result that is not a Success, and also when a Success holds null.
 */
fun <T> Observable<out DbResult<out T>>.observable(default: () -> T): Observable<T> =
        map { it.toOption() ?: default() }

fun <T> DbResult<out T>?.toOption(): T? =
        (this as? DbResult.Success<out T>)?.value
