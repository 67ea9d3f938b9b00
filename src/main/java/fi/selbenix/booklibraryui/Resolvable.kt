package fi.selbenix.booklibraryui

/**
 * Something that finishes once, with a value or with an error.
 */
interface Resolvable<V, E : Throwable> {
    fun resolve(value: V)
    fun reject(error: E)
}
