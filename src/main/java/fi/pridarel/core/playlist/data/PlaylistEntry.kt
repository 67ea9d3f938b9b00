/*
 * Holds one playlist row; playlistDescription joins artist and song as "artist - song", but is
 * empty whenever channel is 0, the empty entry's channel.
 */
package fi.pridarel.core.playlist.data

import androidx.annotation.Keep

@Keep
data class PlaylistEntry(val timestamp: Long, val date: String, val channel: Int,
                         val artist: String, val song: String) {

    val playlistDescription: String
        get() = if (channel == EMPTY_PLAYLIST_ENTRY.channel) {
            ""
        } else "$artist - $song"

    companion object {
        private val EMPTY_PLAYLIST_ENTRY = PlaylistEntry(0, "", 0, "", "")
    }
}
