package fi.selbenix.books

import fi.selbenix.common.Guid
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.Executor

/** Books: the reading position of an epub is stored and read back when the library starts again. */
@RunWith(RobolectricTestRunner::class)
class ReadingPositionTest {
    private val direct = Executor { it.run() }

    /** loadPositions must run off the main thread, as on the library's file-system executor. */
    private fun loaded(file: File) = ReadingPositionPersister(file, direct, direct).also { persister ->
        Thread { persister.loadPositions() }.apply { start(); join() }
    }

    @Test
    fun storedPositionIsReadBackAfterRestart() {
        val file = File.createTempFile("positions", ".json").apply { delete() }
        val guid = Guid.newGuid("0b7e2a54-5c1d-4a8e-9a57-2f4c3b1d6e01")!!
        val marker = PositionMarker(3, 12, 2, 40, 0.25)

        loaded(file).storePosition(guid, marker)

        var read: Map<Guid, PositionMarker>? = null
        loaded(file).readStoredPositions(listOf(guid)) { read = it }
        val restored = read!![guid]!!
        assertEquals(3L, restored.chapterIndex)
        assertEquals(12L, restored.paragraphIndex)
        assertEquals(2L, restored.spanIndex)
        assertEquals(0, restored.compareTo(marker))
    }

    @Test
    fun syncedPositionPromptsOncePerReturnFollowedByAnUpdate() {
        // The server's positions as the reader's provider sees them: a change counts as an update.
        val serverPositions = PublishSubject.create<String>()
        val controller = SyncedPositionController(object : SyncedReadingPositionProvider {
            override val updatedObservable: Observable<Unit> = serverPositions.distinctUntilChanged().map { }
            override fun latestReadingPositionOnOtherDevice(guid: Guid): PositionMarker? = null
            override fun latestReadingPositionOnThisDevice(guid: Guid): PositionMarker? = null
        })
        var prompts = 0
        controller.afterForegroundPositionUpdate().subscribe { prompts++ }
        controller.onResume()
        serverPositions.onNext("page 3")
        serverPositions.onNext("page 5")
        assertEquals(1, prompts)
        // The reader leaves and returns; the server state comes again unchanged, then changes.
        controller.onResume()
        serverPositions.onNext("page 5")
        assertEquals(1, prompts)
        serverPositions.onNext("page 8")
        assertEquals(2, prompts)
    }
}
