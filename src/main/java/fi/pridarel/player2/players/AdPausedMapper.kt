/*
 * Two companion instances select the mapping: adPausedMapper reads adPaused from an AdPlayer, and
 * unitMapper turns a Boolean into Unit.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.ad.AdPlayer
import io.reactivex.functions.Function

class AdPausedMapper private constructor() : Function<Any, Any> {
    companion object {
        val adPausedMapper = AdPausedMapper()
        val unitMapper = AdPausedMapper()
    }

    override fun apply(o: Any) = when (this) {
        adPausedMapper -> (o as AdPlayer).adPaused
        // The cast still throws for a non-Boolean value before the result becomes Unit.
        unitMapper -> (o as Boolean).let { }
        else -> Unit
    }
}
