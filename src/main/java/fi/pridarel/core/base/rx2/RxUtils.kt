/*
 * Reactive helper that combines Boolean streams into a single AND stream.
 */
package fi.pridarel.core.base.rx2

import io.reactivex.Observable
import io.reactivex.functions.Function

object RxUtils {
    @JvmStatic
    fun and(vararg sources: Observable<Boolean>): Observable<Boolean> =
        Observable.combineLatest(
            sources.toList(),
            Function<Array<Any>, Boolean> { booleans -> booleans.all { b -> b as Boolean } }
        ).distinctUntilChanged()
}
