package fi.pridarel.player2.players.businesslogic

import io.reactivex.Observable
import io.reactivex.functions.Function

import kotlin.Unit

class ConcatThenSwitchMap(
    private val f0: Observable<Any>,
    private val f1: Observable<Any>,
    private val f2: Observable<Any>
) : Function<Unit, Any> {
    override fun apply(t: Unit): Any {
        // f1 is subscribed only after f0 completes. Each tick reads f2 once, and only true values
        // pass, each as one Unit.
        return Observable.concat(f0, f1)
            .switchMap { f2.take(1) }
            .filter(BooleanTrue)
            .map { Unit }
    }

}
