/*
 * Passes a Boolean through as the filter result, so only true save-window values continue.
 */
package fi.pridarel.player2.players.businesslogic

import io.reactivex.functions.Predicate

object UnfinishedSavePositionPredicate : Predicate<Any> {
    override fun test(t: Any): Boolean {
        val isInSavePosition: Boolean = (t as Boolean)
        return isInSavePosition
    }
}
