package fi.pridarel.player2.players

import com.amazonaws.mobile.config.AWSConfiguration
import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.player2.players.businesslogic.PridarelPlayerErrorEvent
import io.reactivex.functions.Consumer

class PlayerEventConsumer(private val player: LocalPridarelPlayer, private val kind: Int) : Consumer<Any> {
    override fun accept(any: Any) {
        // Kind 0 reports a failed progress save as non-fatal; any other kind records a midroll
        // trigger point.
        when (kind) {
            0 -> player.addErrorEvent(PridarelPlayerErrorEvent(PlayerErrorEvent.Type.NonFatal, "Failed to save unfinished progress", any as Throwable))
            else -> {
                any as Int
                // -1 means unset, so only the first point is kept.
                if (player.midrollTriggerPoint == -1) {
                    player.midrollTriggerPoint = any
                    // resolves the log tag; nothing is logged
                    AWSConfiguration.TAG(player)
                }
            }
        }
    }
}
