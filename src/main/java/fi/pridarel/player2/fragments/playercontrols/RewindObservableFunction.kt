package fi.pridarel.player2.fragments.playercontrols

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Identity mapping that hands the inner observable back for flattening.
 */
internal object RewindObservableFunction : Function<Observable<Any>, Observable<Any>> {
    override fun apply(rwd: Observable<Any>): Observable<Any> {
        return rwd
    }
}
