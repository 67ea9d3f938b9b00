/*
 * Maps an AdPlayer to its adStarted value; any other input throws ClassCastException.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.player2.players.ad.AdPlayer

import io.reactivex.functions.Function

object AdStartedMapper : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return (t as AdPlayer).adStarted
    }
}
