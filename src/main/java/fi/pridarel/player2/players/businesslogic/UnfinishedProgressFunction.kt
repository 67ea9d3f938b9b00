/*
 * Extracts the current position from a Progress; VideoSavePeriodPositionCombiner later casts that
 * value to Int.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.player2.data.Progress

import io.reactivex.functions.Function

object UnfinishedProgressFunction : Function<Any, Any?> {
    override fun apply(t: Any): Any {
        val contentProgress: Progress = (t as Progress)
        return contentProgress.current
    }
}
