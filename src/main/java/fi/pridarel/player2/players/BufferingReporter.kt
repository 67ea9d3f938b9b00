/*
 * Consumer whose kind picks one of two jobs. For kind 0 it expects Unit, classifies the media from
 * the player's synchronous load context and adds a BufferingForLongTime error event. Any other
 * kind ignores its input and switches the player to PlayingAd.
 */
package fi.pridarel.player2.players

import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.player2.players.businesslogic.PridarelPlayerErrorEvent
import fi.pridarel.player2.players.domain.PlayerState
import io.reactivex.functions.Consumer

class BufferingReporter(private val player: LocalPridarelPlayer, private val kind: Int) : Consumer<Any> {
    override fun accept(ad: Any) {
        when (kind) {
            0 -> {
                ad as Unit
                // The first matching check wins, so a live HLS stream is labelled LIVE rather than
                // HLS; invalid content or no match gives Unknown.
                val playbackType: String = try {
                    player.loadContextSync.let { loadContext ->
                        if (loadContext.mediaXml.isValidContent()) {
                            when {
                                loadContext.mediaXml.isAudioBook() -> "BOOK"
                                loadContext.mediaXml.isRssPodcast() -> "RSS_PODCAST"
                                loadContext.mediaXml.isLive() -> "LIVE"
                                loadContext.mediaXml.isHls() -> "HLS"
                                loadContext.mediaXml.isDrmProtected() -> "DRM"
                                else -> "Unknown"
                            }
                        } else "Unknown"
                    }
                } catch (e: Throwable) {
                    // the content type stays unknown when the load context can't be read
                    "Unknown"
                }

                // The event has no cause, only a message with the type in parentheses, for example
                // "Buffering for a long time (LIVE)".
                player.addErrorEvent(PridarelPlayerErrorEvent(
                    PlayerErrorEvent.Type.BufferingForLongTime,
                    "Buffering for a long time ($playbackType)",
                    null
                ))
            }
            else -> {
                // Each emission only sets the state; its value is not read.
                player.changeState(PlayerState.PlayingAd)
            }
        }
    }
}
