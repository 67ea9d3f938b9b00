/*
 * Maps an AdPlayer item to its adStarted value, picking that property out of a stream of ad
 * players.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.ad.AdPlayer

import io.reactivex.functions.Function

/**
 * Stateless, so the single INSTANCE is shared.
 */
class AdStartedSelector : Function<Any, Any> {
    override fun apply(o: Any): Any {
        // Any other type throws ClassCastException.
        val it = o as AdPlayer
        return it.adStarted
    }

    companion object {
        @JvmField
        val INSTANCE = AdStartedSelector()
    }
}
