/*
 * Builds Audiobook objects that share the factory's track and cover image stores. An album-based
 * book uses the album's guid and then has its saved state loaded, while newAudiobook creates one
 * by guid with no tracks or album.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Guid
import fi.selbenix.common.Log

class AudiobookFactory(
        private val trackStore: TrackStore,
        private val coverImageStore: CoverImageStore
) {

    fun audiobookFromTracks(
            tracks: List<Track>,
            album: Album
    ): Audiobook? {
        // An empty list is logged and yields null.
        if (tracks.isEmpty()) {
            Log.warn(NoTracksGivenMessage)
            return null
        }
        val audiobook = Audiobook(album.guid, tracks, album, trackStore, coverImageStore)
        audiobook.loadState()
        return audiobook
    }

    fun newAudiobook(guid: Guid): Audiobook {
        return Audiobook(guid, null, null, trackStore, coverImageStore)
    }
}
