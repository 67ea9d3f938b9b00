/*
 * Persists track and album metadata as one JSON file per guid, kept in two separate directories.
 * Saves and deletes are queued on the background executor and return at once. Load reads both
 * directories synchronously and must not run on the main thread. Reads and writes share one Gson
 * instance, so guids round-trip through the same string form. A load started right after a save or
 * delete can still see the old files if the executor has not yet run that task.
 */
package fi.selbenix.audiobooks

import com.google.gson.Gson
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import fi.selbenix.common.Assertions
import fi.selbenix.common.Guid
import fi.selbenix.common.Helpers
import fi.selbenix.common.Log
import fi.selbenix.common.appconfig.GsonProvider
import java.io.File
import java.util.concurrent.Executor

class TrackMetadataStore(
    private val trackMetadataContentsDirectory: File,
    private val albumMetadataContentsDirectory: File,
    private val backgroundExecutor: Executor,
) {

    // Guids are written as their plain string, the form that GsonProvider's Guid parser reads back.
    private val gson: Gson = GsonProvider.defaultGson.newBuilder()
        .registerTypeAdapter(Guid::class.java, JsonSerializer<Guid> { guid, _, _ -> JsonPrimitive(guid.toString()) })
        .create()

    private fun albumMetadataFile(albumGuid: Guid): File {
        return File(albumMetadataContentsDirectory, "$albumGuid.json")
    }

    private fun trackMetadataFile(trackGuid: Guid): File {
        return File(trackMetadataContentsDirectory, "$trackGuid.json")
    }

    /**
     * A failed delete, for example when the file does not exist, is only logged.
     */
    fun deleteAlbum(albumGuid: Guid) {
        backgroundExecutor.execute {
            val file = albumMetadataFile(albumGuid)
            if (!file.delete()) {
                Log.warn { "Could not delete: $file" }
            }
        }
    }

    /**
     * Each guid is deleted on its own, so one failure does not stop the rest.
     */
    fun deleteTracks(trackGuids: List<Guid>) {
        backgroundExecutor.execute {
            for (guid in trackGuids) {
                val file = trackMetadataFile(guid)
                if (!file.delete()) {
                    Log.warn { "Could not delete: $file" }
                }
            }
        }
    }

    fun load(): TrackLibraryMetadata {
        Assertions.assertNotMainThread()
        // Creating the directories up front lets a first run start from empty folders; a failure
        // here is only logged.
        if (!trackMetadataContentsDirectory.exists() && !trackMetadataContentsDirectory.mkdirs()) {
            Log.warn { "Could not create track metadata dir." }
        }
        if (!albumMetadataContentsDirectory.exists() && !albumMetadataContentsDirectory.mkdirs()) {
            Log.warn { "Could not create track metadata dir." }
        }
        val tracks = mutableMapOf<Guid, Track>()
        // listFiles returns null when the directory is missing or unreadable, and orEmpty turns
        // that into no files.
        for (file in trackMetadataContentsDirectory.listFiles().orEmpty()) {
            val metadata = try {
                val fileContents = Helpers.loadStringFromDisk(file)
                // Gson returns null for empty input; the !! turns that into an exception, so the
                // catch below skips the file.
                gson.fromJson(fileContents, TrackMetadata::class.java)!!
            } catch (e: Exception) {
                Log.warn(e)
                continue
            }
            // The key is the guid inside the JSON, not the file name, so when two files share a
            // guid the one listed last wins.
            tracks[metadata.track.guid] = metadata.track
        }
        val albums = mutableMapOf<Guid, Album>()
        for (file in albumMetadataContentsDirectory.listFiles().orEmpty()) {
            val metadata = try {
                val fileContents = Helpers.loadStringFromDisk(file)
                gson.fromJson(fileContents, AlbumMetadata::class.java)!!
            } catch (e: Exception) {
                Log.warn(e)
                continue
            }
            albums[metadata.album.guid] = metadata.album
        }
        return TrackLibraryMetadata(tracks, albums)
    }

    fun save(tracks: List<Track>) {
        backgroundExecutor.execute {
            for (track in tracks) {
                // Every save writes format version 1.
                val metadata = TrackMetadata(track)
                val json = gson.toJson(metadata)
                Helpers.saveStringToDisk(trackMetadataFile(track.guid), json)
            }
        }
    }

    fun save(album: Album) {
        backgroundExecutor.execute {
            val metadata = AlbumMetadata(album)
            val json = gson.toJson(metadata)
            Helpers.saveStringToDisk(albumMetadataFile(album.guid), json)
        }
    }
}
