/*
 * Exercises audiobook storage and playback pieces under Robolectric: PlayingPositionPersister
 * writing and reading a position file, Audiobook turning a track position into a book position,
 * AudioSeekBarController's remaining-time text, the track store's album links, the position-sync
 * reducer and TrackMetadataStore loading around bad files. File work runs on the one-thread
 * fileSystem executor and is awaited with get(). The direct executor runs tasks on the caller, so
 * callbacks and local stores act synchronously. Tests that use AudiobookLibraryProvider.library
 * take BookLibraryController from Koin first.
 */
package fi.selbenix.audiobooks

import android.support.v4.media.session.PlaybackStateCompat
import android.widget.SeekBar
import android.widget.TextView
import fi.hs.android.issues.idleUntil
import fi.selbenix.booklibraryui.BookLibraryController
import fi.selbenix.booklibraryui.position.AudioPosition
import fi.selbenix.booklibraryui.position.ClearUploadList
import fi.selbenix.booklibraryui.position.EpubPosition
import fi.selbenix.booklibraryui.position.PositionSyncDelay
import fi.selbenix.booklibraryui.position.PositionSyncLocalStore
import fi.selbenix.booklibraryui.position.PositionSyncNetworking
import fi.selbenix.booklibraryui.position.PositionSyncReducerContext
import fi.selbenix.booklibraryui.position.PositionSyncState
import fi.selbenix.booklibraryui.position.ReportError
import fi.selbenix.booklibraryui.position.UpdateWithAudioPosition
import fi.selbenix.booklibraryui.position.UpdateWithEpubPosition
import fi.selbenix.booklibraryui.position.UploadPositions
import fi.selbenix.common.Guid
import fi.selbenix.common.appconfig.GsonProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.IOException
import java.net.URL
import java.nio.file.Files
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Audiobooks: the listening position is stored and read back when the library starts again. */
@RunWith(RobolectricTestRunner::class)
class ListeningPositionTest {
    /**
     * A single thread runs tasks in submission order, so waiting on a later task means earlier
     * file tasks have finished.
     */
    private val fileSystem = Executors.newSingleThreadExecutor()
    /**
     * Runs each task at once on the calling thread.
     */
    private val direct = Executor { it.run() }

    /**
     * Each call makes a new persister and waits until loadPositions has run on the file thread, so
     * it has read whatever the file holds before it is used.
     */
    private fun loaded(file: File) = PlayingPositionPersister(file, direct, fileSystem).also { persister ->
        fileSystem.submit { persister.loadPositions() }.get()
    }

    @Test
    fun storedListeningPositionIsReadBackAfterRestart() {
        // Deleted right away, so the first persister starts with no position file at all.
        val file = File.createTempFile("playing-positions", ".json").apply { delete() }
        val guid = Guid.newGuid("5d3c1f2e-8a47-4b6e-9c10-7e2f4a9b3c55")!!

        loaded(file).storePosition(guid, 2, 61_000L, 0.4)
        // Waits until the single file thread has finished the tasks queued before this empty one,
        // such as the store's write.
        fileSystem.submit {}.get()

        // The read answers through a callback, so a latch waits for it; await returns after 5 s
        // either way, and read is then still null if no answer came.
        val done = CountDownLatch(1)
        var read: Position? = null
        loaded(file).readStoredPosition(guid.toString()) { position ->
            read = position
            done.countDown()
        }
        done.await(5, TimeUnit.SECONDS)
        // The value comes from a second persister that shares only the file with the first.
        assertEquals(Position(2, 61_000L, 0.4), read)
    }

    @Test
    fun aPositionInALaterTrackCountsEveryTrackBeforeIt() {
        // The app's book library starts the audiobook library, whose stores a book is made with.
        GlobalContext.get().get<BookLibraryController>()
        val guid = Guid.newGuid("0b7e4c2a-3f5d-4e8a-9b61-2c4d8e0f1a37")!!
        val asset = AudioAsset(guid, KeyIdentifiers(null), URL("https://appdata.publisher.example/audio.mpd"), 0, 0)
        // Durations of 100, 200 and 300 s at indexes 0, 1 and 2; each track's guid ends in its
        // index.
        val tracks = listOf(100, 200, 300).mapIndexed { index, seconds ->
            Track(Guid.newGuid("0b7e4c2a-3f5d-4e8a-9b61-2c4d8e0f1a4$index")!!, null, "", 0, seconds, Kind.BOOK, index, 1, setOf(guid), audioAsset = asset)
        }
        val audiobook = Audiobook(guid, tracks, null, AudiobookLibraryProvider.library!!.trackStore, Provider.coverImageStore.single.blockingGet())
        // The table of contents repeats each track's duration and index, from which the book
        // position is summed.
        audiobook.latestToc = Toc(tracks.map { TocEntry(it.duration, null, null, it.index, it.guid, false) })
        // 5 s into the third track is 100 + 200 + 5 s into the book.
        assertEquals(PositionPlaybackAvailable(305_000L), audiobook.playbackInfoAtPosition(Position(2, 5_000L, 0.0)))
    }

    @Test
    fun theRemainingTimeFollowsANewTrackOfAnotherLength() {
        val context = RuntimeEnvironment.getApplication()
        val remaining = TextView(context)
        // The listeners do nothing; only the remaining-time TextView is checked.
        val seekBar = AudioSeekBarController(SeekBar(context), object : AudioSeekBarController.SeekListener {
            override fun onSeek(position: Int) {}
        }, object : AudioSeekBarController.TotalProgressListener {
            override fun onUpdate(totalProgress: Int, totalRemainingDuration: Int) {}
        }, TextView(context), remaining, TextView(context))
        // A new track of two minutes starts at 0:00, as the one-minute track before it did.
        val paused = PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 0, 1f).build()
        seekBar.playbackStateChanged(paused, 60_000L, -1, -1)
        // The position stays 0 and only the duration changes, to 120 000 ms; the 120 s that remain
        // show as -2:00.
        seekBar.playbackStateChanged(paused, 120_000L, -1, -1)
        assertEquals("-2:00", remaining.text.toString())
    }

    @Test
    fun aTrackOfTwoAudiobooksStaysWhenOneOfThemIsDeleted() {
        GlobalContext.get().get<BookLibraryController>()
        val library = AudiobookLibraryProvider.library!!
        library.startLoadingAudiobooksFromDisk()
        // The disk load is awaited before the store is changed.
        assertTrue(idleUntil(20) { library.hasLoadedBooks })
        val store = library.trackStore
        // Three guids differing only in their last digit: two albums and the track they share.
        val (first, second, shared) = listOf(1, 2, 3).map { Guid.newGuid("7a1e5d3c-2b4f-4c6a-8e9d-0f1a2b3c4d5$it")!! }
        val asset = AudioAsset(shared, KeyIdentifiers(null), URL("https://appdata.publisher.example/audio.mpd"), 0, 0)
        // Each save gives the shared track an albumGuids holding only the album passed, so the
        // expected {second} after deleting first holds only if albums from earlier saves are kept
        // when a track is saved again.
        fun storeAudiobook(album: Guid) {
            store.setAlbum(Album(album, "", "", Kind.BOOK, URL("https://appdata.publisher.example/cover.jpg"), 1, listOf(shared)))
            store.setTracks(listOf(Track(shared, null, "", 0, 100, Kind.BOOK, 0, 1, setOf(album), audioAsset = asset)))
        }
        storeAudiobook(first)
        storeAudiobook(second)
        // The first audiobook is stored again, as a new download of it does, and then deleted.
        storeAudiobook(first)
        store.delete(first)
        assertEquals(setOf(second), store.track(shared)?.albumGuids)
    }

    @Test
    fun aBookListenedToAndReadHasNothingLeftToUploadOnceBothPositionsAreUploaded() {
        val reducer = positionSyncReducer()
        val book = UUID.fromString("3e8b1c5a-9d2f-4a7e-b6c1-5f0e2d4a8b19")
        // A user key mapped to a device key.
        var state = PositionSyncState(userKey = "reader", deviceKeys = mapOf("reader" to "phone"))
        for (command in listOf(UpdateWithAudioPosition(book, AudioPosition(1, 30_000L, 0.2)),
                UpdateWithEpubPosition(book, EpubPosition(3, 4, 0, 0, 0.3)), UploadPositions, ClearUploadList)) {
            // Only the new state, the first of each result, is carried to the next command.
            state = reducer.reduce(state, command).first
        }
        // No local positions left means both the audio and the EPUB position were dropped after
        // the upload and clear.
        assertEquals(emptyMap<UUID, Any>(), state.localPositions)
    }

    @Test
    fun aPositionAfterAFailedUploadSchedulesAnotherUpload() {
        val reducer = positionSyncReducer()
        val book = UUID.fromString("3e8b1c5a-9d2f-4a7e-b6c1-5f0e2d4a8b19")
        var state = PositionSyncState(userKey = "reader", deviceKeys = mapOf("reader" to "phone"))
        // The upload fails, as it does without a network; the next position schedules another.
        for (command in listOf(UpdateWithAudioPosition(book, AudioPosition(1, 30_000L, 0.2)), UploadPositions, ReportError(IOException()))) {
            state = reducer.reduce(state, command).first
        }
        // The second half of the result for the new position holds exactly one item.
        assertEquals(1, reducer.reduce(state, UpdateWithAudioPosition(book, AudioPosition(1, 40_000L, 0.3))).second.size)
    }

    /** The reducer of the app's position sync, with its own local store. */
    private fun positionSyncReducer(): PositionSyncReducerContext {
        val controller = GlobalContext.get().get<BookLibraryController>()
        val gson = GsonProvider.defaultGson
        // Provider is written in full because this package's own Provider, used for the cover
        // store above, is another type.
        val networking = PositionSyncNetworking(URL("https://appdata.publisher.example/positions"), controller.appdataNetworking,
            controller.appdataNetworking, gson, fi.selbenix.booklibraryui.Provider.tokenProvider)
        // Direct executors make the reducer and its local store act synchronously; each call makes
        // a new temp file, so tests share no stored positions.
        return PositionSyncReducerContext(delay = PositionSyncDelay(), mainExecutor = direct, networking = networking,
            localStore = PositionSyncLocalStore(direct, File.createTempFile("position-sync", ".json"), gson, direct))
    }

    private val album = Guid.newGuid("4f2a6c1e-8b3d-4e5f-a7c9-1d2e3f4a5b60")!!
    private val track = Guid.newGuid("4f2a6c1e-8b3d-4e5f-a7c9-1d2e3f4a5b61")!!

    /** A store holding one album and its track, saved as the library saves them. */
    private fun metadataStore(tracks: File, albums: File) = TrackMetadataStore(tracks, albums, direct).apply {
        // The album lists the track and the track names the album, with the ids from the fields
        // above.
        save(Album(album, "", "", Kind.BOOK, URL("https://appdata.publisher.example/cover.jpg"), 1, listOf(track)))
        save(listOf(Track(track, null, "", 0, 100, Kind.BOOK, 0, 1, setOf(album),
            audioAsset = AudioAsset(track, KeyIdentifiers(null), URL("https://appdata.publisher.example/audio.mpd"), 0, 0))))
    }

    @Test
    fun anEmptyMetadataFileIsSkippedAndTheOthersLoad() {
        // Separate temp directories for the track and album files.
        val (tracks, albums) = listOf("tracks", "albums").map { Files.createTempDirectory(it).toFile() }
        val store = metadataStore(tracks, albums)
        // A save cut short leaves an empty file.
        File(tracks, "4f2a6c1e-8b3d-4e5f-a7c9-1d2e3f4a5b62.json").writeText("")
        File(albums, "4f2a6c1e-8b3d-4e5f-a7c9-1d2e3f4a5b63.json").writeText("")
        // Loaded on the file thread; the two empty files add no keys.
        val loaded = fileSystem.submit<TrackLibraryMetadata> { store.load() }.get()
        assertEquals(setOf(track), loaded.tracks.keys)
        assertEquals(setOf(album), loaded.albums.keys)
    }

    @Test
    fun albumsLoadWhenTheTrackDirectoryCannotBeMade() {
        val albums = Files.createTempDirectory("albums").toFile()
        // A file stands where the track directory should be.
        val store = metadataStore(File.createTempFile("tracks", ""), albums)
        // Albums still load although the track location is a regular file made by createTempFile.
        assertEquals(setOf(album), fileSystem.submit<TrackLibraryMetadata> { store.load() }.get().albums.keys)
    }
}
