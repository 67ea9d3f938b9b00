package fi.selbenix.common.reducerstore

import fi.selbenix.rxjava.Scheduler

/**
 * Work a reducer asks for. When run, it may call back with any number of actions.
 */
class Effect<A>(private val block: ((A) -> Unit) -> Unit) {
    fun run(callback: (A) -> Unit) {
        block(callback)
    }

    fun <B> map(f: (A) -> B): Effect<B> = Effect(MapRun(this, f))

    fun <B> compactMap(f: (A) -> B?): Effect<B> = Effect(CompactMapRun(this, f))

    fun <B> flatMap(f: (A) -> Effect<B>): Effect<B> = Effect(FlatMapRun(this, f))

    fun receiveOn(scheduler: Scheduler): Effect<A> = Effect(ReceiveOnRun(this, scheduler))

    companion object {
        /** An effect that calls back once with the given action. */
        fun <A> action(action: A): Effect<A> = Effect { callback -> callback(action) }
    }
}
