/*
 * Checks whether a cursor has a row, and as a predicate passes only PausedContent or EndedContent
 * states. The two stateless instances behave identically, and each branch of
 * UnfinishedRippleFunction uses one of them.
 */
package fi.pridarel.player2.players.businesslogic

import android.database.Cursor


import fi.pridarel.player2.players.domain.PlayerState

import io.reactivex.functions.Predicate

class UnfinishedPausedOrEndedFunction private constructor () :  Predicate<Any> {
    /**
     * Advances the cursor by one row, so any later read starts after that row.
     */
    fun apply(cursor: Cursor): Boolean {
        var ret: Boolean = false
        if (cursor.moveToNext())
            ret = true
        return ret
    }
    override fun test(t: Any): Boolean {
        val state: PlayerState = (t as PlayerState)
        return state === PlayerState.EndedContent || state === PlayerState.PausedContent
    }
    companion object {
        val INSTANCE: UnfinishedPausedOrEndedFunction = UnfinishedPausedOrEndedFunction()
        val INSTANCE_ALT: UnfinishedPausedOrEndedFunction = UnfinishedPausedOrEndedFunction()
    }
}
