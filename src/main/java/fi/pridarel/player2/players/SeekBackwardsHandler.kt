/*
 * Consumer with two roles chosen by kind. Any kind other than 0 moves the midroll trigger point
 * back after a backward seek, and kind 0 turns a Throwable into a player error event.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.content.TAG
import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.player2.players.businesslogic.PridarelPlayerErrorEvent
import io.reactivex.functions.Consumer

class SeekBackwardsHandler(private val player: LocalPridarelPlayer, private val kind: Int) : Consumer<Any> {
    override fun accept(e: Any) {
        when {
            kind != 0 -> {
                e as SeekEvent
                // Only backward seeks count. A seek from 90000 to 20000 sets the trigger point to
                // 20000, so breaks from 20000 onward become eligible again as playback reaches
                // them.
                if (e.nextMs < e.previousMs) {
                    // A -1 trigger point keeps midrolls off and is left unchanged.
                    if (player.midrollTriggerPoint != -1) {
                        player.midrollTriggerPoint = e.nextMs
                        // resolves the log tag; nothing is logged
                        TAG(player)
                    }
                }
            }
            else -> {
                e as Throwable
                // Errors that are already PlayerErrorEvents are added unchanged, and anything else
                // is wrapped as a PlaybackError that keeps the original as its cause.
                when (e) {
                    is PlayerErrorEvent -> player.addErrorEvent(e)
                    else -> {
                        player.addErrorEvent(
                            PridarelPlayerErrorEvent(
                                PlayerErrorEvent.Type.PlaybackError,
                                "Exception while doing accesschecks",
                                e
                            )
                        )
                    }
                }
            }
        }
    }
}
