/*
 * Resolvable backed by a SingleSubject: resolve emits success, and reject emits the error.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.rxjava.subjects.SingleSubject

class SingleResolvable<V, E: Throwable>(val singleSubject: SingleSubject<V>): Resolvable<V, E> {
    override fun resolve(value: V) = singleSubject.onSuccess(value)

    override fun reject(error: E) = singleSubject.onError(error)
}
