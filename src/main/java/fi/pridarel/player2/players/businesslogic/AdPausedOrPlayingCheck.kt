package fi.pridarel.player2.players.businesslogic

import fi.pridarel.player2.players.ad.AdPlayer
import io.reactivex.functions.Function

/**
 * Variant 0 returns an AdPlayer's adPaused stream. Variant 1 needs a Triple of Booleans: (true,
 * false, false) gives true. Non-Boolean members throw.
 */
class AdPausedOrPlayingCheck private constructor(private val classId: Int) : Function<Any, Any> {

    companion object {
        public val INSTANCE = AdPausedOrPlayingCheck(0)
        public val tripleVariant = AdPausedOrPlayingCheck(1)
    }

    override fun apply(t: Any): Any = when(classId) {
        0 -> (t as AdPlayer).adPaused
        else -> {
            // True only when the first flag is set and neither of the others is
            val triple = t as Triple<*, *, *>
            (triple.first as Boolean) && !(triple.second as Boolean) && !(triple.third as Boolean)
        }
    }
}
