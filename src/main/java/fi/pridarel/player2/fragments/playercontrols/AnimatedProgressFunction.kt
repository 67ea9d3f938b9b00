/*
 * Turns a progress paired with an animate flag into a stream of progress values. With the flag
 * false it emits only the given progress. With the flag true it first emits the given progress,
 * then keeps emitting extrapolated values until max is reached.
 */
package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.player2.data.Progress
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * While animating, advances the progress locally every 50 ms from the last known value.
 */
internal object AnimatedProgressFunction : Function<Pair<Progress, Boolean>, Observable<Progress>> {
    override fun apply(pair: Pair<Progress, Boolean>): Observable<Progress> {
        // The start time is captured once per pair, so elapsed time is measured from when this
        // pair was mapped.
        val millis = System.currentTimeMillis()
        return if (pair.second) {
            // Elapsed milliseconds are added to the starting position: current 1000 after 150 ms
            // gives 1150. The value that reaches max is still emitted, then the stream completes.
            Observable.just(pair.first).concatWith(
                    Observable.interval(50L, TimeUnit.MILLISECONDS).map { System.currentTimeMillis() - millis }
                            .map { elapsed -> Progress(pair.first.current + elapsed.toInt(), pair.first.max, pair.first.live) }
                            .takeUntil { p -> p.current >= p.max })
        } else Observable.just(pair.first)
    }

}
