package fi.selbenix.common.reducerstore

import fi.selbenix.rxjava.Scheduler

// Delivers each value to the callback on the given scheduler.
internal class ReceiveOnCallback<A>(
    private val scheduler: Scheduler,
    private val callback: (A) -> Unit
) : (A) -> Unit {
    override fun invoke(value: A) {
        // The callback runs later on the scheduler, not inside this call.
        scheduler.scheduleDirect { value.run(callback) }
    }
}
