package fi.selbenix.audiobooks

import android.support.v4.media.session.PlaybackStateCompat
import android.widget.SeekBar
import android.widget.TextView
import fi.selbenix.booklibraryui.BookLibraryController
import fi.selbenix.common.Guid
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Audiobooks: the listening position is stored and read back when the library starts again. */
@RunWith(RobolectricTestRunner::class)
class ListeningPositionTest {
    private val fileSystem = Executors.newSingleThreadExecutor()
    private val direct = Executor { it.run() }

    private fun loaded(file: File) = PlayingPositionPersister(file, direct, fileSystem).also { persister ->
        fileSystem.submit { persister.loadPositions() }.get()
    }

    @Test
    fun storedListeningPositionIsReadBackAfterRestart() {
        val file = File.createTempFile("playing-positions", ".json").apply { delete() }
        val guid = Guid.newGuid("5d3c1f2e-8a47-4b6e-9c10-7e2f4a9b3c55")!!

        loaded(file).storePosition(guid, 2, 61_000L, 0.4)
        fileSystem.submit {}.get()

        val done = CountDownLatch(1)
        var read: Position? = null
        loaded(file).readStoredPosition(guid.toString()) { position ->
            read = position
            done.countDown()
        }
        done.await(5, TimeUnit.SECONDS)
        assertEquals(Position(2, 61_000L, 0.4), read)
    }

    @Test
    fun aPositionInALaterTrackCountsEveryTrackBeforeIt() {
        // The app's book library starts the audiobook library, whose stores a book is made with.
        GlobalContext.get().get<BookLibraryController>()
        val guid = Guid.newGuid("0b7e4c2a-3f5d-4e8a-9b61-2c4d8e0f1a37")!!
        val asset = AudioAsset(guid, KeyIdentifiers(null), URL("https://appdata.publisher.example/audio.mpd"), 0, 0)
        val tracks = listOf(100, 200, 300).mapIndexed { index, seconds ->
            Track(Guid.newGuid("0b7e4c2a-3f5d-4e8a-9b61-2c4d8e0f1a4$index")!!, null, "", 0, seconds, Kind.BOOK, index, 1, setOf(guid), audioAsset = asset)
        }
        val audiobook = Audiobook(guid, tracks, null, AudiobookLibraryProvider.library!!.trackStore, Provider.coverImageStore.single.blockingGet())
        audiobook.latestToc = Toc(tracks.map { TocEntry(it.duration, null, null, it.index, it.guid, false) })
        // 5 s into the third track is 100 + 200 + 5 s into the book.
        assertEquals(PositionPlaybackAvailable(305_000L), audiobook.playbackInfoAtPosition(Position(2, 5_000L, 0.0)))
    }

    @Test
    fun theRemainingTimeFollowsANewTrackOfAnotherLength() {
        val context = RuntimeEnvironment.getApplication()
        val remaining = TextView(context)
        val seekBar = AudioSeekBarController(SeekBar(context), object : AudioSeekBarController.SeekListener {
            override fun onSeek(position: Int) {}
        }, object : AudioSeekBarController.TotalProgressListener {
            override fun onUpdate(totalProgress: Int, totalRemainingDuration: Int) {}
        }, TextView(context), remaining, TextView(context))
        // A new track of two minutes starts at 0:00, as the one-minute track before it did.
        val paused = PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 0, 1f).build()
        seekBar.playbackStateChanged(paused, 60_000L, -1, -1)
        seekBar.playbackStateChanged(paused, 120_000L, -1, -1)
        assertEquals("-2:00", remaining.text.toString())
    }
}
