/*
 * One mapper class with two shared instances selected by classId: adCompleted reads
 * AdPlayer.adCompleted and seekBarType reads SeekBarState.type. An input of the other type throws
 * ClassCastException.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.player2.data.SeekBarState
import fi.pridarel.player2.players.ad.AdPlayer

import io.reactivex.functions.Function

class AdCompletedOrSeekBarType private constructor(
    private val classId: Int
) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return when (classId) {
            0 -> ((t) as AdPlayer).adCompleted
            else -> ((t) as SeekBarState).type
        }
    }

    companion object {
        val adCompleted = AdCompletedOrSeekBarType(0)
        val seekBarType = AdCompletedOrSeekBarType(1)
    }
}
