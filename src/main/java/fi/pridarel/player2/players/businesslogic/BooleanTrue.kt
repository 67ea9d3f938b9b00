/*
 * Passes only Boolean true; any non-Boolean input throws ClassCastException.
 */
package fi.pridarel.player2.players.businesslogic

import io.reactivex.functions.Predicate

object BooleanTrue : Predicate<Any> {
    override fun test(t: Any): Boolean {
        return t as Boolean
    }

}
