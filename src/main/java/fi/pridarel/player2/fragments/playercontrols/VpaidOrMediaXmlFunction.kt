package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Case 0 maps a player state to the vpaid flag of the current ad, case 1 maps a media id to its media xml.
 */
internal class VpaidOrMediaXmlFunction(private val model: PlayerControlsViewModel, private val classId: Int) : Function<Any, Any> {

    /**
     * Returns an Observable in both branches, so it is meant for flatMap or switchMap.
     */
    override fun apply(o: Any): Any {
        when (classId) {
            0 -> {
                val state = o as PlayerState
                return if (PlayerStates.adPlayback.contains(state)) {
                    model.player.behaviorSubject.switchMap { p -> p.currentAd }.map { ad -> ad.vpaid }
                } else Observable.just(false)
            }
            else -> {
                // Any classId other than 0 lands here, and the input must be an Int.
                val mediaId = o as Int
                return model.gatlingRepository.getMediaXml(mediaId)
            }
        }
    }

}
