/*
 * Places ad breaks on the timeline as fractions of the duration: a break starting at 300000 ms in
 * 1200000 gives 0.25. It returns the noAdBreaks array itself when the state is not content
 * playback, the duration is not positive, or the list is empty.
 */
package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.player2.players.ad.AdBreak
import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates
import io.reactivex.functions.Function3

internal class VisibleAdBreaksCombiner(
        private val model: PlayerControlsViewModel, private val noAdBreaks: DoubleArray)
    : Function3<PlayerState, Int, List<AdBreak>, DoubleArray> {

    override fun apply(state: PlayerState, duration: Int, points: List<AdBreak>): DoubleArray {
        return if (PlayerStates.contentPlayback.contains(state) && duration > 0
                && !points.isEmpty()) DoubleArray(points.size, { i -> (points[i].startTimeMs.toDouble()) / duration }) else noAdBreaks
    }
}
