/*
 * Transforms each incoming value with f and passes the result to callback.
 */
package fi.selbenix.common.reducerstore

internal class MapCallback<A, B>(
    private val f: (A) -> B,
    private val callback: (B) -> Unit
) : (A) -> Unit {
    override fun invoke(value: A) {
        f(value).run(callback)
    }
}
