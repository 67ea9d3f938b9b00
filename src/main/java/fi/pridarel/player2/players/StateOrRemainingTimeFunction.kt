/*
 * Puts three mappings behind one Function, chosen by constructor: a one-shot snapshot of a
 * player's current state, a remaining-time label for the player controls, and the analytics
 * context.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.fragments.playercontrols.PlayerControlsViewModel
import fi.pridarel.player2.players.businesslogic.VideoAnalyticsManager

import io.reactivex.Observable
import io.reactivex.functions.Function

class StateOrRemainingTimeFunction private constructor(
    @JvmField val classId: Int,
    @JvmField val receiver: Any
) : Function<Any, Any> {

    override fun apply(o: Any): Any {
        when (classId) {
            0 -> {
                val player = receiver as LocalPridarelPlayer
                // Wraps the state read at the moment apply runs, not a live stream of state
                // changes.
                return Observable.just(player.playerStateSync)
            }
            1 -> {
                val model = receiver as PlayerControlsViewModel
                val progress = o as Progress
                // Remaining time is max minus current. With max 100 and current 40, the formatted
                // 60 gets a leading minus sign. A live stream shows clock(0) instead, and zero
                // remaining gets no minus sign.
                var s = model.format(progress.max - progress.current)
                if (progress.live) {
                    s = model.clock(0)
                } else if (progress.max - progress.current != 0) {
                    s = "-$s"
                }
                return s
            }
            else -> {
                val manager = receiver as VideoAnalyticsManager
                // The progress input is not used here, and the same analytics context comes back
                // for every value.
                return manager.analyticsContext
            }
        }
    }

    constructor(model: PlayerControlsViewModel) : this(1, model)

    constructor(player: LocalPridarelPlayer) : this(0, player)

    constructor(manager: VideoAnalyticsManager) : this(2, manager)
}
