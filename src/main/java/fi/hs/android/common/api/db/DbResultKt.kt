package fi.hs.android.common.api.db

import info.ljungqvist.yaol.Observable

fun <I, O> Observable<out DbResult<out I>>.dbMap(mapping: (I) -> O): Observable<DbResult<O>> =
        map { result -> result.map(mapping) }

/**
 * Reads the reload of the result held right now, so later results are not captured.
 */
val Observable<out DbResult<out Any?>>.reload: (Boolean) -> Unit get() = value.reload

fun <T> Observable<out DbResult<out T>>.observable(): Observable<T?> =
        map { it.toOption() }

fun <T> Observable<out DbResult<out T>>.observable(default: () -> T): Observable<T> =
        map { it.toOption() ?: default() }

/**
 * Any Failure, or a null receiver, becomes null, so a failure cannot be told apart from a null
 * success value.
 */
fun <T> DbResult<out T>?.toOption(): T? =
        (this as? DbResult.Success<out T>)?.value
