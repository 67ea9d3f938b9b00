/*
 * Runs the wrapped effect, passing each value through f and dropping null results.
 */
package fi.selbenix.common.reducerstore

internal class CompactMapRun<A, B>(
    private val effect: Effect<A>,
    private val f: (A) -> B?
) : ((B) -> Unit) -> Unit {
    override fun invoke(callback: (B) -> Unit) {
        effect.run(CompactMapCallback(f, callback))
    }
}
