/*
 * Adapts a Kovenant Deferred to Resolvable by forwarding resolve and reject to it.
 */
package fi.selbenix.booklibraryui

import nl.komponents.kovenant.Deferred

internal class DeferredResolvable<V, E : Throwable>(
    val deferred: Deferred<V, E>
) : Resolvable<V, E> {

    override fun resolve(value: V) {
        deferred.resolve(value)
    }

    override fun reject(error: E) {
        deferred.reject(error)
    }
}
