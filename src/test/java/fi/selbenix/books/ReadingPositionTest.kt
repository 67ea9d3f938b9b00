package fi.selbenix.books

import fi.selbenix.common.Guid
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
}
