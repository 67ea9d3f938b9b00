/*
 * Caches book metadata as JSON files in cacheDir and refreshes them over the network, delivering
 * results through callbacks. Public calls start on the main thread, move to backgroundExecutor for
 * disk reads and writes, and post results back through mainExecutor. metadata reads the cached
 * JSON and reports it, loads the stored ETag only if that parse succeeded, then starts a download
 * whose success re-reads the same file. The JSON and ETag files for a Guid share one base name, so
 * removeCachedEntries can delete both.
 */
package fi.selbenix.booklibraryui.metadata

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.google.gson.Gson

import fi.selbenix.booklibrary.feed.MediaKind
import fi.selbenix.booklibrary.feed.RecommendationsDeserializer
import fi.selbenix.booklibrary.feed.RecommendationsRequests
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.common.Guid
import fi.selbenix.common.Helpers
import fi.selbenix.common.Log
import fi.selbenix.common.appconfig.GsonProvider
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.networking.EtagDownload

import java.io.File
import java.net.URL
import java.util.concurrent.Executor

class BookMetadataProvider(
    private val bookPrefixUrl: URL,
    private val albumPrefixUrl: URL?,
    private val playlistPrefixUrl: URL?,
    private val cacheDir: File,
    internal val mainExecutor: Executor,
    internal val backgroundExecutor: Executor,
    private val downloadQueue: IUrlDownloadQueue,
    private val downloadFactory: UrlDownloadFactory
) {

    init {
        // Directory creation is queued, not awaited, so the constructor returns before it runs.
        backgroundExecutor.execute { if (!cacheDir.exists()) cacheDir.mkdirs() }
    }

    /**
     * newBuilder works on a copy, so registering this adapter leaves the shared default Gson
     * unchanged.
     */
    private val gson: Gson = GsonProvider.defaultGson.newBuilder().apply {
        registerTypeAdapter(
            RecommendationsRequests::class.java,
            RecommendationsDeserializer()
        )
    }.create()

    @WorkerThread
    internal fun loadMetadataFromDisk(guid: Guid): BookMetadata? {
        // A null from loadStringFromDisk ends early with null and no parse.
        val json = Helpers.loadStringFromDisk(metadataFile(guid)) ?: return null

        return try {
            // The metadata sits inside the "data" envelope; a parse failure is logged and gives
            // null, so an unparseable cache file counts as no cache.
            gson.fromJson(json, BookMetadataResponse::class.java).metadata
        } catch (exception: Exception) {
            Log.error(exception)
            null
        }
    }

    private fun metadataDownload(
        guid: Guid,
        kind: MediaKind,
        etag: String?
    ): BookMetadataDownload {
        // If no album or playlist prefix is configured, that kind falls back to bookPrefixUrl; for
        // example, ALBUM with a null albumPrefixUrl uses the book prefix.
        val prefixUrl = when (kind) {
            MediaKind.BOOK -> bookPrefixUrl
            MediaKind.ALBUM -> albumPrefixUrl ?: bookPrefixUrl
            MediaKind.PLAYLIST -> playlistPrefixUrl ?: bookPrefixUrl
        }

        return BookMetadataDownload(
            downloadQueue,
            downloadFactory,
            prefixUrl,
            guid,
            metadataFile(guid),
            etag
        )
    }

    @AnyThread
    internal fun metadataEtagFile(guid: Guid) = File(cacheDir, "$guid.etag")

    @AnyThread
    private fun metadataFile(guid: Guid) = File(cacheDir, "$guid.json")

    @MainThread
    internal fun startMetadataDownload(
        guid: Guid,
        kind: MediaKind,
        etag: String?,
        updatedMetadata: (metadata: BookMetadata?) -> Unit
    ) {
        Log.debug { "Starting metadata download." }
        metadataDownload(guid, kind, etag)
            .download { retrievedEtag ->
                if (retrievedEtag != null) {
                    backgroundExecutor.execute {
                        Helpers.saveStringToDisk(metadataEtagFile(guid), retrievedEtag)
                    }
                }
            }
            .subscribe { result, _ ->
                if (result == EtagDownload.Result.SUCCESS) {
                    backgroundExecutor.execute {
                        val metadata = loadMetadataFromDisk(guid)
                        mainExecutor.execute { updatedMetadata(metadata) }
                    }
                } else {
                    // Any other result reports null, even when cached metadata was already
                    // delivered earlier.
                    updatedMetadata(null)
                }
            }
    }

    /**
     * Loads locally available metadata while avoiding any network calls to fetch missing data.
     */
    @MainThread
    fun localMetadata(guid: Guid, localMetadata: (metadata: BookMetadata?) -> Unit) {
        backgroundExecutor.execute {
            Log.debug { "Loading cached metadata if it exists." }
            val metadata = loadMetadataFromDisk(guid)
            mainExecutor.execute { localMetadata(metadata) }
        }
    }

    /**
     * Retrieves metadata from disk cache first if available and then makes a refresh call to the
     * network to update the contents.
     *
     * This method might perform network calls.
     */
    @MainThread
    @Suppress("ComplexMethod")
    fun metadata(
        guid: Guid,
        kind: MediaKind,
        cachedMetadata: (metadata: BookMetadata?) -> Unit,
        updatedMetadata: (metadata: BookMetadata?) -> Unit
    ) {
        backgroundExecutor.execute {
            Log.debug { "Loading cached metadata if it exists." }
            val metadata = loadMetadataFromDisk(guid)
            mainExecutor.execute { cachedMetadata(metadata) }

            // An ETag is loaded only when the cached metadata parsed, so a conditional request is
            // made only when a usable copy exists.
            val etag = if (metadata != null) {
                Helpers.loadStringFromDisk(metadataEtagFile(guid))
            } else {
                Log.debug { "No cached metadata, not loading etag." }
                null
            }

            // Posted after the cached callback, and sent to mainExecutor because
            // startMetadataDownload must run on the main thread.
            mainExecutor.execute { startMetadataDownload(guid, kind, etag, updatedMetadata) }
        }
    }

    @MainThread
    fun removeCachedEntries(entriesToDelete: List<BookLibraryEntry>) {
        // Guids are collected on the calling thread, so the entry list is not read from the
        // background task.
        val identifiers = entriesToDelete.map { it.guid }
        backgroundExecutor.execute {
            identifiers.forEach { guid ->
                val metadataFile = metadataFile(guid)
                val accessFlagFile = metadataEtagFile(guid)
                // Delete results are ignored, so a missing file is skipped without error.
                metadataFile.delete()
                accessFlagFile.delete()
            }
        }
    }
}
