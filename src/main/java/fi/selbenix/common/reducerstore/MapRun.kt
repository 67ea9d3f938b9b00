/*
 * Runs the wrapped effect, delivering every value through f to the callback.
 */
package fi.selbenix.common.reducerstore

internal class MapRun<A, B>(
    private val effect: Effect<A>,
    private val f: (A) -> B
) : ((B) -> Unit) -> Unit {
    override fun invoke(callback: (B) -> Unit) {
        effect.run(MapCallback(f, callback))
    }
}
