/*
 * Builds the position to save from the current content and an Int position: content with a
 * non-blank rssPodcastEpisodeId becomes an RssPodcastEpisode with a null second field, and any
 * other content becomes a Video with its media, parent and series ids.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.core.gatling.data.MediaXml

import io.reactivex.functions.BiFunction

class VideoSavePeriodPositionCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {
    override fun apply(mutableItem: T1, mutableListItem: T2): R {
        // The position arrives as an Int and is widened to Long for either result.
        val current = mutableListItem as Int
        val currentContent: MediaXml = mutableItem as MediaXml
        val position: UnfinishedPosition =
            if (currentContent.rssPodcastEpisodeId.isNotBlank())
                UnfinishedPosition.RssPodcastEpisode(currentContent.rssPodcastEpisodeId,
                    null, current.toLong())
            else
                UnfinishedPosition.Video(
                    currentContent.mediaId,
                    currentContent.parentId,
                    currentContent.seriesId,
                    current.toLong())
        return position as R
    }
}
