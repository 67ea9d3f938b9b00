/*
 * Puts three unrelated mappings behind one RxJava Function. The public constructor that built the
 * instance fixes classId, and apply switches on it. Each branch casts the receiver and the input
 * to the types it expects, so a mismatched input fails with a ClassCastException only when apply
 * runs.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.players.businesslogic.VideoAnalyticsManager
import fi.pridarel.player2.players.domain.PridarelPlayer
import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables

class AdTypeOrStatusFunction private constructor(
    @JvmField val classId: Int,
    @JvmField val receiver: Any
) : Function<Any, Any> {

    override fun apply(o: Any): Any {
        when (classId) {
            0 -> {
                val player = receiver as LocalPridarelPlayer
                val adType = o as Ad.AdType
                // Takes only the first content player and the first ad player, so the combined
                // stream emits once, after both players have produced a value.
                return Observables.combineLatest(Observable.just(adType), player.contentPlayer.take(1), player.adPlayer.take(1))
            }
            1 -> {
                val player = receiver as PridarelPlayer
                return player.playerState.take(1)
            }
            else -> {
                val manager = receiver as VideoAnalyticsManager
                val state = o as PlayerState
                // Any state in PlayerStates.adPlayback reports the ads status, and every other
                // state reports the content status.
                return if (PlayerStates.adPlayback.contains(state)) manager.playerCurrentStatusPlayingAds
                else manager.playerCurrentStatusPlayingContent
            }
        }
    }

    constructor(player: LocalPridarelPlayer) : this(0, player)

    constructor(manager: VideoAnalyticsManager) : this(2, manager)

    constructor(player: PridarelPlayer) : this(1, player)
}
