/*
 * Maps a Unit trigger to a captured value: mode 0 returns the captured Observable itself for
 * switchMap to subscribe to, and mode 1 returns the manager's analyticsContext.
 */
package fi.pridarel.player2.players.businesslogic

import io.reactivex.Observable
import io.reactivex.functions.Function

class UnfinishedUnitFunction private constructor(private val classId: Int, private val captured: Any) : Function<Any, Any?> {
    constructor(observable: Observable<*>) : this(0, observable)
    constructor(manager: VideoAnalyticsManager) : this(1, manager)

    override fun apply(t: Any): Any {
        when(classId) {
            0 -> {
                val observable: Observable<*> = (captured as Observable<*>)
                // The input only marks a trigger; the cast merely checks that it is Unit.
                t as Unit
                return observable
            }
            else -> {
                val manager = captured as VideoAnalyticsManager
                t as Unit
                return manager.analyticsContext
            }
        }
    }
}
