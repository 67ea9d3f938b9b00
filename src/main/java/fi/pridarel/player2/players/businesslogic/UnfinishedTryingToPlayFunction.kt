/*
 * Reads a nullable Long from a cursor, and as a predicate passes only PlayerStates listed in
 * PlayerStates.tryingToPlay; the audio-book tick filter uses it.
 */
package fi.pridarel.player2.players.businesslogic

import android.database.Cursor


import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates

import io.reactivex.functions.Predicate

object UnfinishedTryingToPlayFunction : Predicate<Any> {
    /**
     * Takes column 0 of the first row, or null when the cursor has no rows.
     */
    fun apply(cursor: Cursor): Long? {
        var ret: Long? = null
        if (cursor.moveToNext())
            ret = cursor.getLong(0)
        return ret
    }
    override fun test(t: Any): Boolean {
        val state: PlayerState = (t as PlayerState)
        return (PlayerStates.tryingToPlay).contains(state)
    }
}
