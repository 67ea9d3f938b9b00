/*
 * Maps each upstream error to a delayed timer tick, so a retryWhen-style operator resubscribes,
 * until a counter shared by the instance reaches the limit; after that, errors map to empty.
 */
package fi.pridarel.core.base.rx2

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

/**
 * Delays each retry; once the retry limit is reached the sequence completes
 * instead of signalling the error.
 */
class RetryWithDelayOrEmpty(
    retryLimit: Int,
    retryDelayMillis: Int
) : Function<Observable<Throwable>, Observable<Any?>> {
    private val retryLimit = retryLimit
    private val retryDelayMillis = retryDelayMillis
    private var retryCount: Int
    override fun apply(attempts: Observable<Throwable>): Observable<Any?> {
        // Pre-increment means retryLimit 3 gives timers for errors one and two (counts 1 and 2),
        // while the third error, count 3, gets empty.
        return attempts.flatMap<Any?>(
            { _: Throwable ->
                if (++retryCount < retryLimit) Observable.timer(
                    retryDelayMillis.toLong(),
                    TimeUnit.MILLISECONDS
                )
                else Observable.empty<Long>()
            },
            false,
            Int.MAX_VALUE
        )
    }

    init {
        retryCount = 0
    }
}
