/*
 * Consumer whose constructor classId picks one of two side effects: 0 takes a finished MediaXml
 * and clears its unfinished-history entry, any other value takes an AdPlayer and ContentPlayer
 * pair and switches into postroll ad playback.
 */
package fi.pridarel.player2.players

import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.core.history.HistoryItemType
import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.players.ad.AdPlayer
import fi.pridarel.player2.players.content.ContentPlayer
import fi.pridarel.player2.players.domain.PlayerState

import io.reactivex.functions.Consumer

class PlayerMediaConsumer(
    private val player: LocalPridarelPlayer,
    private val classId: Int
) : Consumer<Any> {
    override fun accept(it: Any) {
        when (classId) {
            // Removes the finished media from the unfinished history
            0 -> {
                val mediaXml = it as MediaXml
                // RSS podcasts are keyed by their episode id; all other media are removed under
                // their parentId, not their own id.
                if (mediaXml.isRssPodcast()) {
                    player.deleteUnfinished(
                        mediaXml.rssPodcastEpisodeId,
                        HistoryItemType.PODCAST
                    )
                } else {
                    player.deleteUnfinished(
                        mediaXml.parentId.toString(),
                        HistoryItemType.VIDEO
                    )
                }
            }
            // Starts postroll ad playback
            else -> {
                val (adPlayer, contentPlayer) = it as Pair<AdPlayer, ContentPlayer>
                // Content is paused and the state set to PlayingAd before the ad request, which
                // receives the content's current position as its last argument.
                player.pauseContentForAdPlayback()
                player.changeState(PlayerState.PlayingAd)
                adPlayer.requestAds(
                    Ad.AdType.postroll,
                    0,
                    contentPlayer.progress.value.current
                )
            }
        }
    }
}
