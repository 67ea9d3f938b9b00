package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.player2.data.SeekBarState
import io.reactivex.functions.Predicate

/**
 * Only START passes; moves and END are rejected.
 */
internal object SeekStartPredicate : Predicate<SeekBarState> {
    override fun test(seekBarState: SeekBarState): Boolean {
        return seekBarState.type == SeekBarState.Type.START
    }
}
