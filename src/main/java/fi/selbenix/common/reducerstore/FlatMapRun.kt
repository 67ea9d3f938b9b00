/*
 * Runs the wrapped effect and chains each value into the effect f returns.
 */
package fi.selbenix.common.reducerstore

internal class FlatMapRun<A, B>(
    private val effect: Effect<A>,
    private val f: (A) -> Effect<B>
) : ((B) -> Unit) -> Unit {
    override fun invoke(callback: (B) -> Unit) {
        effect.run(FlatMapCallback(f, callback))
    }
}
