/*
 * Consumer with two roles chosen by kind. Kind 0 forwards a PlayerErrorEvent to the player, and
 * any other kind inspects a MidrollCheckContext to decide whether a midroll break should start
 * now. When it does, it records the ad timestamp, sets BufferingAd, pauses content and asks the
 * context's ad player for midroll ads, in that order.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.content.TAG
import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.players.domain.PlayerState
import io.reactivex.functions.Consumer

class MidrollChecker(private val player: LocalPridarelPlayer, private val kind: Int) : Consumer<Any> {
    override fun accept(cc: Any) {
        when {
            kind != 0 -> {
                cc as LocalPridarelPlayer.MidrollCheckContext
                // Candidate breaks start between the trigger point and the current position; with
                // trigger 30000 and current 45000, breaks at 30000 and 40000 qualify but one at
                // 50000 does not.
                cc.playerState.let { playerState ->
                    cc.progress.let { progress ->
                        cc.adBreaks
                            .filter { it.startTimeMs >= player.midrollTriggerPoint }
                            .filter { it.startTimeMs <= progress.current }
                            .let { midRollAdBreaksToBePlayed ->
                                val contentIsNonZeroLength = progress.max > 0
                                val contentInPlayingState = playerState == PlayerState.PlayingContent
                                val contentIsOnDemand = !progress.live
                                // A trigger point of -1 marks midrolls as off; with -1 the
                                // start-time filter lets every break up to the current position
                                // through, so this flag is what stops them.
                                val midrollTriggerCheckPassed = player.midrollTriggerPoint != -1
                                val hasMidRollsToBePlayed = midRollAdBreaksToBePlayed.isNotEmpty()

                                // All five conditions must hold, so paused, live or zero-length
                                // content never leads to an ad request.
                                if (contentIsOnDemand && contentIsNonZeroLength && contentInPlayingState && hasMidRollsToBePlayed && midrollTriggerCheckPassed) {
                                    player.adsShownTimestamp.onNext(System.currentTimeMillis())
                                    player.changeState(PlayerState.BufferingAd)
                                    player.pauseContentForAdPlayback()
                                    // The request gets the content player's position read again at
                                    // this moment, not the progress snapshot carried in the
                                    // context.
                                    cc.adPlayer.requestAds(Ad.AdType.midroll, player.midrollTriggerPoint, cc.contentPlayer.progress.value.current)
                                }
                            }
                    }
                }
            }
            else -> {
                cc as PlayerErrorEvent
                // resolves the log tag; nothing is logged
                TAG(player)
                player.addErrorEvent(cc)
            }
        }
    }
}
