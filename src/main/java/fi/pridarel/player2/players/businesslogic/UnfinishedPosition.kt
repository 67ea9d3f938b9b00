/*
 * Models a resumable playback position for a video, an RSS podcast episode or an audio book. Each
 * kind carries its own identifiers plus positionMs.
 */
package fi.pridarel.player2.players.businesslogic

sealed class UnfinishedPosition {
    data class Video(val videoId: Int, val parentId: Int, val seriesId: Int, val positionMs: Long) : UnfinishedPosition()
    data class RssPodcastEpisode(val rssPodcastEpisodeId: String, val seriesId: String?, val positionMs: Long) : UnfinishedPosition()
    data class AudioBook(val bookId: String, val positionMs: Long, val paused: Boolean, val finished: Boolean, val isSample: Boolean) : UnfinishedPosition()
}
