/*
 * With a true flag, shows the wall-clock time offset by progress minus max, which is at or behind
 * now. Otherwise it shows the elapsed position formatted.
 */
package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.player2.data.SeekBarState
import io.reactivex.functions.BiFunction

internal class FormattedSeekBarStateCombiner(private val model: PlayerControlsViewModel) : BiFunction<Boolean, SeekBarState, String> {
    override fun apply(t1: Boolean, t2: SeekBarState): String {
        return if (t1) model.clock(t2.progress - t2.max) else model.format(t2.progress)
    }
}
