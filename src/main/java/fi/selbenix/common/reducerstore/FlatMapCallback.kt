/*
 * Maps each value to a new effect, runs it, forwarding its results.
 */
package fi.selbenix.common.reducerstore

internal class FlatMapCallback<A, B>(
    private val f: (A) -> Effect<B>,
    private val callback: (B) -> Unit
) : (A) -> Unit {
    override fun invoke(value: A) {
        f(value).run { result -> result.run(callback) }
    }
}
