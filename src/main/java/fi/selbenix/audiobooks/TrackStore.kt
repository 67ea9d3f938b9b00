/*
 * Holds tracks and albums in memory, keeps them in step with the metadata store, and starts,
 * cancels or deletes offline downloads according to each track's state. load must run first, off
 * the main thread: it replaces both maps from the metadata store and has TrackStates read on-disk
 * states for every loaded track. Track state itself lives in TrackStates; this class only reads it
 * to choose which tracks to download, cancel or keep.
 */
package fi.selbenix.audiobooks

import fi.selbenix.audiobooks.TrackState.Downloaded
import fi.selbenix.audiobooks.TrackState.Downloading
import fi.selbenix.audiobooks.TrackState.Failed
import fi.selbenix.audiobooks.TrackState.None
import fi.selbenix.audiobooks.TrackState.Queued
import fi.selbenix.common.Assertions
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.rx.CurrentValueObservable
import fi.selbenix.rxjava.Observable

class TrackStore(
    private val trackStates: TrackStates,
    private val metadataStore: TrackMetadataStore,
    private val coverImageStore: CoverImageStore,
    private val offlineTrackManager: OfflineTrackManager
) {
    /**
     * Replaced wholesale by load(); all other changes go through updateTracks or the delete
     * methods.
     */
    private var tracks: MutableMap<Guid, Track> = mutableMapOf()
    private var albums: MutableMap<Guid, Album> = mutableMapOf()
    val trackStateChanged: Observable<Guid> = trackStates.stateChanged

    /**
     * Only tracks still Queued or Downloading are passed on; with states [Queued, Downloaded,
     * Failed] only the first is deleted. An empty list is still handed to delete.
     */
    private fun cancelTrackDownloads(trackGuids: List<Guid>) {
        val guidsToDelete = trackGuids.filter { guid ->
            when (state(guid)) {
                is None,
                Downloaded,
                is Failed -> false
                Queued,
                is Downloading -> true
            }
        }

        offlineTrackManager.delete(guidsToDelete)
    }

    private fun updateAlbum(album: Album) {
        this.albums[album.guid] = album
        metadataStore.save(album)
    }

    private fun updateTracks(tracks: List<Track>) {
        tracks.forEach { track ->
            this.tracks[track.guid] = track
        }
        metadataStore.save(tracks)
    }

    fun album(guid: Guid): Album? {
        return albums[guid]
    }

    fun allAlbums(): List<Album> {
        return albums.values.toList()
    }

    /**
     * Cancels by the album guid string, then removes the album's tracks that are still queued or
     * downloading; an unknown album only logs a warning.
     */
    fun cancelAlbumDownload(albumGuid: Guid) {
        val album = album(albumGuid)
        if (album != null) {
            offlineTrackManager.cancelDownload(albumGuid.toString())
            cancelTrackDownloads(album.trackGuids)
        } else {
            Log.warn(NoAlbumFoundLogMessage(albumGuid))
        }
    }

    /**
     * Metadata and cover image are removed even when the album is not in memory; only the track
     * cleanup depends on finding it.
     */
    fun delete(albumGuid: Guid) {
        metadataStore.deleteAlbum(albumGuid)
        coverImageStore.delete(albumGuid)
        val album = albums.remove(albumGuid)
        if (album != null) {
            delete(albumGuid, album.trackGuids)
        } else {
            Log.warn(AlbumNotFoundLogMessage(albumGuid))
        }
    }

    fun downloadTracks(
        id: String,
        trackGuids: List<Guid>,
        token: String?
    ): Boolean {
        // Guids with no known track are dropped silently.
        val tracks = trackGuids
            .mapNotNull { track(it) }

        // Tracks never started or failed are downloaded; queued, downloading or finished ones are
        // skipped. Returns false when nothing qualifies, e.g. when every track is already
        // Downloaded.
        val tracksToDownload = tracks
            .filter { track ->
                when (state(track.guid) ) {
                    // These can be retried
                    None,
                    is Failed -> true
                    Queued,
                    is Downloading,
                    Downloaded -> false
                }
            }

        if (tracksToDownload.isNotEmpty()) {
            offlineTrackManager.download(id, tracksToDownload, token)
            return true
        }

        return false
    }

    fun load() {
        Assertions.assertNotMainThread()
        val metadata = metadataStore.load()
        tracks = metadata.tracks.toMutableMap()
        albums = metadata.albums.toMutableMap()
        trackStates.loadStates(tracks.map { it.value.guid })
    }

    fun progress(tracks: List<Guid>): CurrentValueObservable<DownloadProgress> {
        // Delegates to the package-level progress function, passing this store.
        return fi.selbenix.audiobooks.progress(this@TrackStore, tracks)
    }

    fun setAlbum(album: Album): Album {
        updateAlbum(album)
        return album
    }

    fun setTracks(tracks: List<Track>): List<Track> {
        val updatedTracks = tracks.map { updatedTrack ->
            val currentValue = track(updatedTrack.guid)
            // Old album guids are kept when the update leaves out an album already recorded;
            // otherwise the update is stored as given. Example: current {A}, update {B} gives A
            // plus B.
            if (currentValue != null && !updatedTrack.albumGuids.containsAll(currentValue.albumGuids)) {
                // Example: current {A, B}, update {B, C}: A and B are kept and C is appended,
                // giving {A, B, C}.
                updatedTrack.copy(baseAlbumGuids = currentValue.albumGuids + (updatedTrack.albumGuids - currentValue.albumGuids))
            } else {
                updatedTrack
            }
        }
        updateTracks(updatedTracks)
        return updatedTracks
    }

    fun state(trackGuid: Guid): TrackState {
        return trackStates.state(trackGuid)
    }

    fun track(guid: Guid): Track? {
        return tracks[guid]
    }

    /**
     * Detaches the album from each of its tracks: a track on other albums is kept with this album
     * removed, e.g. {A, B} minus A leaves {B}; a track only on this album loses its memory entry,
     * offline data and metadata. Missing tracks are logged and skipped.
     */
    private fun delete(albumGuid: Guid, trackGuids: List<Guid>) {
        val tracksRemaining = mutableListOf<Track>()
        val guidsToRemove = mutableListOf<Guid>()
            trackGuids.forEach { trackGuid ->
                val track = track(trackGuid)
                if (track == null) {
                    Log.warn(NoTrackFoundLogMessage(trackGuid))
                } else {
                    val albumGuids = track.albumGuids - albumGuid
                    if (albumGuids.isEmpty()) {
                        guidsToRemove += trackGuid
                    } else {
                        tracksRemaining += track.copy(baseAlbumGuids = albumGuids)
                    }
                }
            }

            guidsToRemove.forEach { trackGuid ->
                tracks.remove(trackGuid)
            }

            if (tracksRemaining.isNotEmpty()) {
                updateTracks(tracksRemaining)
            }

            offlineTrackManager.delete(guidsToRemove)
            metadataStore.deleteTracks(guidsToRemove)
        }
}
