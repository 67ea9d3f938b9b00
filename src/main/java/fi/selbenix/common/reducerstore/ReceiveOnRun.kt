/*
 * Runs the wrapped effect, delivering each value to the callback through a scheduler task.
 */
package fi.selbenix.common.reducerstore

import fi.selbenix.rxjava.Scheduler

internal class ReceiveOnRun<A>(
    private val effect: Effect<A>,
    private val scheduler: Scheduler
) : ((A) -> Unit) -> Unit {
    override fun invoke(callback: (A) -> Unit) {
        effect.run(ReceiveOnCallback(scheduler, callback))
    }
}
