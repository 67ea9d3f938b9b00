/*
 * Gates rewind touches on what is playing. It returns an Observable of the touches when content is
 * playing and the controls are visible, and an empty Observable otherwise, typed as Any.
 */
package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates
import io.reactivex.Observable
import io.reactivex.functions.Function3

internal class ShowRewindEffectCombiner
    : Function3<RewindTouches, PlayerState, Boolean, Any> {

    override fun apply(rwd: RewindTouches, state: PlayerState, controlsVisible: Boolean): Any {
        // A state listed in adPlayback is never counted as content, even if contentPlayback also
        // lists it.
        val playingContent = !PlayerStates.adPlayback.contains(state) && PlayerStates.contentPlayback.contains(state)
        return if (playingContent && controlsVisible) Observable.just(rwd) else Observable.empty<RewindTouches>()
    }
}
