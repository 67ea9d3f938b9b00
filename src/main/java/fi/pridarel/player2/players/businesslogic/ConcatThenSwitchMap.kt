package fi.pridarel.player2.players.businesslogic

import io.reactivex.Observable
import io.reactivex.functions.Function

import kotlin.Unit

class ConcatThenSwitchMap(
    private val first: Observable<Any>,
    private val second: Observable<Any>,
    private val condition: Observable<Any>
) : Function<Unit, Any> {
    override fun apply(t: Unit): Any {
        // second is subscribed only after first completes. Each tick reads condition once, and
        // only true values pass, each as one Unit.
        return Observable.concat(first, second)
            .switchMap { condition.take(1) }
            .filter(BooleanTrue)
            .map { Unit }
    }

}
