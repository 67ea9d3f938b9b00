/*
 * Predicate that passes only Boolean values that are true, throwing for any other type.
 */
package fi.pridarel.player2.players

import io.reactivex.functions.Predicate

object LoadedFilter : Predicate<Any> {
    override fun test(loaded: Any): Boolean {
        return loaded as Boolean
    }
}
