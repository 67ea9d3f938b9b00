/*
 * Reads one Long from a cursor, and as a predicate passes a (MediaXml, Progress) Pair only when
 * neither the media nor its progress is live.
 */
package fi.pridarel.player2.players.businesslogic

import android.database.Cursor


import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.player2.data.Progress

import io.reactivex.functions.Predicate

import kotlin.Pair

object UnfinishedLiveCheckFunction : Predicate<Any> {
    /**
     * Takes column 0 of the first row; a cursor with no rows yields 0.
     */
    fun apply(cursor: Cursor): Long {
        var ret: Long = 0L
        if (cursor.moveToNext())
            ret = cursor.getLong(0)
        return ret
    }
    override fun test(t: Any): Boolean {
        val pair: Pair<MediaXml, Progress> = (t as Pair<MediaXml, Progress>)
        val first: MediaXml = pair.first
        val second: Progress = pair.second
        return !first.isLive() && !second.live
    }
}
